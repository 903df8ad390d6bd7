/*
 * Player listener for PlayerActivity that reacts to only two events and leaves every other
 * callback as an empty override with no effect. A playback error shows a long toast with a fixed
 * message. The end of playback saves the finished episode's position, then either selects the next
 * episode or finishes the activity after the last one.
 */
package app.eldano.coroutines;

import android.widget.Toast;

import com.lorromex.eldano.PlayerActivity;

import java.util.List;

import media.CommandSet;
import media.FrameSize;
import media.MediaDetails;
import media.MediaEntry;
import media.PlaybackError;
import media.PlaybackSpeed;
import media.PlayerEvents;
import media.PlayerListener;
import media.PlayerMetadata;
import media.PositionInfo;
import media.TrackInfo;
import media.TrackSelection;
import storage.PlaybackStore;
import subtitles.CueBatch;

public final class PlayerEventListener implements PlayerListener {
    /**
     * Activity whose player, episodes list and currentIndex this listener reads and drives.
     */
    public final PlayerActivity activity;

    @Override
    public final void onDeviceVolumeChanged(int i, boolean z) {
    }

    @Override
    public final void onTracksChanged(TrackInfo trackInfo) {
    }

    @Override
    public final void onCueBatch(CueBatch cueBatch) {
    }

    @Override
    public final void onMediaDetailsChanged(MediaDetails mediaDetails) {
    }

    @Override
    public final void onLoadingChanged(boolean z) {
    }

    @Override
    public final void onFrameSizeChanged(FrameSize frameSize) {
    }

    @Override
    public final void onRepeatModeChanged(int i) {
    }

    @Override
    public final void onPlaybackSpeedChanged(PlaybackSpeed playbackSpeed) {
    }

    @Override
    public final void onMediaEntryTransition(MediaEntry mediaEntry, int i) {
    }

    @Override
    public final void onAudioSessionIdChanged(int i) {
    }

    @Override
    public final void onAvailableCommandsChanged(CommandSet commandSet) {
    }

    @Override
    public final void onIsPlayingChanged(boolean z) {
    }

    @Override
    public final void onSurfaceSizeChanged(int i, int i2) {
    }

    @Override
    public final void onPlaybackSuppressionChanged(int i) {
    }

    @Override
    public final void onMetadata(PlayerMetadata playerMetadata) {
    }

    @Override
    public final void onTrackSelectionChanged(TrackSelection trackSelection) {
    }

    @Override
    public final void onPositionDiscontinuity(int i, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    @Override
    public final void onShuffleModeChanged(boolean z) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onSkipSilenceChanged(boolean z) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackError playbackError) {
    }

    @Override
    public final void onCues(List list) {
    }

    @Override
    public final void onPlayWhenReadyChanged(int i, boolean z) {
    }

    @Override
    public final void onEvents(PlayerEvents playerEvents) {
    }

    public PlayerEventListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onPlayerError(PlaybackError error) {
        // Every error gets the same message; the PlaybackError itself is not inspected.
        Toast.makeText(this.activity, "الفيديو ما خدمش. عاود بعد شوية.", 1).show();
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
        // State 4: playback ended, so store the position and go on to the next episode
        if (i == 4) {
            PlayerActivity playerActivity = this.activity;
            // The finished episode's URL keys the saved position; currentIndex must lie within
            // episodes or get throws.
            String url = ((Media) playerActivity.episodes.get(playerActivity.currentIndex)).url;
            // The position is read once playback has ended, so it is the end position that
            // PlaybackStore.save records for this URL.
            long position = playerActivity.player.getPosition();
            PlaybackStore.save(playerActivity, url, position, playerActivity.player.getPosition());
            // Advances only while a next episode exists: with 5 episodes and currentIndex 3, 4 < 5
            // selects index 4; at index 4, 5 < 5 fails and the activity finishes.
            if (playerActivity.currentIndex + 1 < playerActivity.episodes.size()) {
                playerActivity.selectEpisode(playerActivity.currentIndex + 1);
            } else {
                playerActivity.finish();
            }
        }
    }
}

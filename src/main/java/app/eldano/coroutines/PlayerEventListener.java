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

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import storage.PlaybackStore;

public final class PlayerEventListener implements Player.Listener {
    /**
     * Activity whose player, episodes list and currentIndex this listener reads and drives.
     */
    public final PlayerActivity activity;

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onTracksChanged(Tracks trackInfo) {
    }

    @Override
    public final void onCues(CueGroup cueBatch) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaDetails) {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize frameSize) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackSpeed) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commandSet) {
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override
    public final void onMetadata(Metadata playerMetadata) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelection) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException playbackError) {
    }

    @Override
    public final void onCues(List cues) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public final void onEvents(Player player, Player.Events playerEvents) {
    }

    public PlayerEventListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // Every error gets the same message; the PlaybackException itself is not inspected.
        Toast.makeText(this.activity, "الفيديو ما خدمش. عاود بعد شوية.", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // Playback ended, so store the position and go on to the next episode
        if (playbackState == Player.STATE_ENDED) {
            PlayerActivity playerActivity = this.activity;
            // The finished episode's URL keys the saved position; currentIndex must lie within
            // episodes or get throws.
            String url = playerActivity.episodes.get(playerActivity.currentIndex).url;
            // The position is read once playback has ended, so it is the end position that
            // PlaybackStore.save records for this URL.
            long position = playerActivity.player.getCurrentPosition();
            PlaybackStore.save(playerActivity, url, position, playerActivity.player.getCurrentPosition());
            // Advances only while a next episode exists: with 5 episodes and currentIndex 3, 4 < 5
            // selects index 4; at index 4, 5 < 5 fails and the activity finishes.
            if (playerActivity.currentIndex + 1 < playerActivity.episodes.size()) {
                playerActivity.playEpisode(playerActivity.currentIndex + 1);
            } else {
                playerActivity.finish();
            }
        }
    }
}

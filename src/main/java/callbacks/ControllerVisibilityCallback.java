/*
 * Keeps PlayerActivity's top bar and episode bar in step with the player controller: both show
 * when the controller shows and hide when it hides. The episode bar stays hidden for a room member
 * without a room key, where PlayerActivity hid it.
 */
package callbacks;

import android.view.View;

import androidx.media3.ui.PlayerView;

import com.lorromex.eldano.PlayerActivity;

public final class ControllerVisibilityCallback implements PlayerView.ControllerVisibilityListener {
    public final PlayerActivity activity;
    /** Stored as given; the player passes 3, and no other mode exists. */
    public final int mode;

    public ControllerVisibilityCallback(PlayerActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onVisibilityChanged(int visibility) {
        PlayerActivity playerActivity = this.activity;
        playerActivity.topBar.setVisibility(visibility);
        // Same condition as PlayerActivity.onCreate: a room code without a room key keeps the
        // episode buttons hidden.
        if (playerActivity.roomCode == null || playerActivity.roomKey != null) {
            playerActivity.epBar.setVisibility(visibility);
        }
    }
}

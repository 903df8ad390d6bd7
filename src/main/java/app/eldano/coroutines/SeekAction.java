/*
 * Moves the player one episode back or forward when invoked. Direction 0 selects currentIndex - 1
 * and any other value selects currentIndex + 1. The new index is computed without any bounds check
 * here, and Done.VALUE is returned as the result.
 */
package app.eldano.coroutines;

import com.lorromex.eldano.PlayerActivity;

import base.Done;
import functions.Thunk;

public final class SeekAction implements Thunk {
    public final int direction;
    public final PlayerActivity activity;

    public SeekAction(PlayerActivity playerActivity, int i) {
        this.direction = i;
        this.activity = playerActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.direction) {
            case 0:
                PlayerActivity playerActivity = this.activity;
                playerActivity.selectEpisode(playerActivity.currentIndex - 1);
                break;
            default:
                PlayerActivity playerActivity2 = this.activity;
                playerActivity2.selectEpisode(playerActivity2.currentIndex + 1);
                break;
        }
        return Done.VALUE;
    }
}

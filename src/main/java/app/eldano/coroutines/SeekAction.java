/*
 * Moves the player one episode back or forward when invoked. Direction 0 selects currentIndex - 1
 * and any other value selects currentIndex + 1. The new index is computed without any bounds check
 * here, and Unit.INSTANCE is returned as the result.
 */
package app.eldano.coroutines;

import com.lorromex.eldano.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SeekAction implements Function0<Unit> {
    public final int direction;
    public final PlayerActivity activity;

    public SeekAction(PlayerActivity activity, int direction) {
        this.direction = direction;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        switch (this.direction) {
            case 0:
                PlayerActivity playerActivity = this.activity;
                playerActivity.playEpisode(playerActivity.currentIndex - 1);
                break;
            default:
                PlayerActivity playerActivity2 = this.activity;
                playerActivity2.playEpisode(playerActivity2.currentIndex + 1);
                break;
        }
        return Unit.INSTANCE;
    }
}

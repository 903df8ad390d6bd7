/*
 * Runnable that reposts itself on the activity's handler, in one of two modes. Mode 0 polls party
 * sync: it launches at most one syncPartyCoroutine at a time, guarded by syncInProgress, and repeats
 * every 3 s while roomKey is set or every 2 s otherwise. Any other mode calls saveProgress
 * every 10 s. Because each run reposts itself, the loop continues until the runnable is removed
 * from the handler.
 */
package app.eldano.coroutines;

import com.lorromex.eldano.PlayerActivity;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PlayerTicker implements Runnable {
    public final int mode;
    public final PlayerActivity activity;

    public PlayerTicker(PlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        PlayerActivity playerActivity = this.activity;
        switch (this.mode) {
            case 0: {
                // Starts one sync at a time while a party code is set, then polls again
                String code = playerActivity.roomCode;
                if (code != null && !playerActivity.syncInProgress && playerActivity.player != null) {
                    // The flag is set before launching so later ticks skip while a sync is
                    // running; this class never clears it.
                    playerActivity.syncInProgress = true;
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(playerActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SyncPartyCoroutineKt.syncPartyCoroutine(playerActivity, code, cont));
                }
                playerActivity.handler.postDelayed(this, playerActivity.roomKey != null ? 3000L : 2000L);
                return;
            }
            default: {
                playerActivity.saveProgress();
                playerActivity.handler.postDelayed(this, 10000L);
                return;
            }
        }
    }
}

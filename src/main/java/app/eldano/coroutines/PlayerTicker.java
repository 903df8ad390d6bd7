/*
 * Runnable that reposts itself on the activity's handler, in one of two modes. Mode 0 polls party
 * sync: it launches at most one PartySyncTask at a time, guarded by partySyncing, and repeats
 * every 3 s while partySession is set or every 2 s otherwise. Any other mode calls saveProgress
 * every 10 s. Because each run reposts itself, the loop continues until the runnable is removed
 * from the handler.
 */
package app.eldano.coroutines;

import com.lorromex.eldano.PlayerActivity;

import concurrency.Launcher;

public final class PlayerTicker implements Runnable {
    public final int mode;
    public final PlayerActivity activity;

    public PlayerTicker(PlayerActivity playerActivity, int i) {
        this.mode = i;
        this.activity = playerActivity;
    }

    @Override
    public final void run() {
        PlayerActivity playerActivity = this.activity;
        switch (this.mode) {
            case 0: {
                // Starts one sync at a time while a party code is set, then polls again
                String code = playerActivity.partyCode;
                if (code != null && !playerActivity.partySyncing && playerActivity.player != null) {
                    // The flag is set before launching so later ticks skip while a sync is
                    // running; this class never clears it.
                    playerActivity.partySyncing = true;
                    Launcher.launch(androidx.lifecycle.C_2.a(playerActivity), null, new PartySyncTask(playerActivity, code, null), 3);
                }
                playerActivity.handler.postDelayed(this, playerActivity.partySession != null ? 3000L : 2000L);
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

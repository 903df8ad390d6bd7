/*
 * Turns a current/total pair into a 0-based percentage and applies it to the search activity's
 * progress bar. It is built by SearchProgressCallback and run on the UI thread.
 */
package app.eldano.coroutines;

import android.widget.ProgressBar;

import com.lorromex.eldano.SearchActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SearchProgressUpdater implements Runnable {
    public final SearchActivity activity;
    public final int current;
    public final int total;

    public SearchProgressUpdater(SearchActivity activity, int current, int total) {
        this.activity = activity;
        this.current = current;
        this.total = total;
    }

    @Override
    public final void run() {
        ProgressBar progressBar = this.activity.loader;
        if (progressBar != null) {
            // The total is clamped to at least 1 so a zero or negative total can't divide by zero.
            // For example, 3 of 12 gives 300/12 = 25, and 5 of 0 gives 500/1 = 500.
            progressBar.setProgress((this.current * 100) / (this.total < 1 ? 1 : this.total));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("loader");
            throw null;
        }
    }
}

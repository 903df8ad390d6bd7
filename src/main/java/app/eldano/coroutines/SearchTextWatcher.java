/*
 * Restarts the search each time the query text changes. Every edit passes the activity's previous
 * job, if any, to j2.z_2.c, then starts a new SearchDelayCoroutine on the activity's scope and
 * stores it as the current job. Only the latest edit's job is ever kept in searchActivity.job.
 */
package app.eldano.coroutines;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorromex.eldano.SearchActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchActivity activity;

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public SearchTextWatcher(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only the final text state matters here, so the before and on-change callbacks are left
        // empty.
        e2.g_2.e(editable, "s");
        SearchActivity searchActivity = this.activity;
        j2.m0_2 job = searchActivity.job;
        if (job != null) {
            // The old job is handed off before the field is overwritten, so a reference to it
            // isn't lost while it may still be running.
            j2.z_2.c(job);
        }
        searchActivity.job = j2.z_2.j(androidx.lifecycle.C_2.a(searchActivity), null, new SearchDelayCoroutine(searchActivity, null), 3);
    }
}

/*
 * Restarts the search each time the query text changes. Every edit passes the activity's previous
 * job, if any, to Job.cancel, then starts a new SearchDelayCoroutine on the activity's scope and
 * stores it as the current job. Only the latest edit's job is ever kept in searchActivity.job.
 */
package app.eldano.coroutines;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lorromex.eldano.SearchActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchActivity activity;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only the final text state matters here, so the before and on-change callbacks are left
        // empty.
        Intrinsics.checkNotNullParameter(editable, "s");
        SearchActivity searchActivity = this.activity;
        Job job = searchActivity.job;
        if (job != null) {
            // The old job is handed off before the field is overwritten, so a reference to it
            // isn't lost while it may still be running.
            job.cancel(null);
        }
        searchActivity.job = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(searchActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> SearchDelayCoroutineKt.delaySearch(searchActivity, continuation));
    }
}

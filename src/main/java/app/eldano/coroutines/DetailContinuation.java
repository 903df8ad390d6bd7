/*
 * Holds the saved state for DetailActivity.loadDetails while it waits. When resumed, it stores the
 * value and calls loadDetails again with itself, so the same activity is reused.
 */
package app.eldano.coroutines;

import com.lorromex.eldano.DetailActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DetailContinuation extends ContinuationImpl {
    public DetailActivity activity;
    public final DetailActivity activityRef;
    public int label;
    public Object value;

    public DetailContinuation(DetailActivity detailActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activityRef = detailActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // The high bit of label is set on every resume, and the re-entered function reads label
        // from this object.
        this.label |= Integer.MIN_VALUE;
        return this.activityRef.loadDetails(this);
    }
}

/*
 * Holds the saved state for DetailActivity.loadEpisodes while it waits. It keeps the target
 * activity and two further activity slots plus the resumed value, and invokeSuspend re-enters loadEpisodes
 * with this object.
 */
package app.eldano.coroutines;

import com.lorromex.eldano.DetailActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DetailLoadContinuation extends ContinuationImpl {
    public DetailActivity activity;
    public DetailActivity activityCopy;
    public final DetailActivity activityRef;
    public int label;
    public Object value;

    public DetailLoadContinuation(DetailActivity detailActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activityRef = detailActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        // activityRef is fixed at construction, so every resume reaches the same activity's
        // episode loading.
        return this.activityRef.loadEpisodes(this);
    }
}

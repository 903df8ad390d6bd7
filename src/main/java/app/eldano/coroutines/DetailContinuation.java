/*
 * Holds the saved state for DetailActivity.loadDetails while it waits. When resumed, it stores the
 * value and calls loadDetails again with itself, so the same activity is reused.
 */
package app.eldano.coroutines;

import com.lorromex.eldano.DetailActivity;

public final class DetailContinuation extends Y1.c_2 {
    public DetailActivity activity;
    public final DetailActivity activityRef;
    public int label;
    public Object value;

    public DetailContinuation(DetailActivity detailActivity, Y1.c_2 continuation) {
        super(continuation);
        this.activityRef = detailActivity;
    }

    @Override
    public final Object i(Object obj) {
        this.value = obj;
        // The high bit of label is set on every resume, and the re-entered function reads label
        // from this object.
        this.label |= Integer.MIN_VALUE;
        return DetailActivity.loadDetails(this.activityRef, this);
    }
}

/*
 * Holds the saved state for DetailActivity.loadEpisodes while it waits. It keeps the target
 * activity and two further activity slots plus the resumed value, and i re-enters loadEpisodes
 * with this object.
 */
package app.eldano.coroutines;

import com.lorromex.eldano.DetailActivity;

public final class DetailLoadContinuation extends Y1.c_2 {
    public DetailActivity activity;
    public DetailActivity activityCopy;
    public final DetailActivity activityRef;
    public int label;
    public Object value;

    public DetailLoadContinuation(DetailActivity detailActivity, Y1.c_2 continuation) {
        super(continuation);
        this.activityRef = detailActivity;
    }

    @Override
    public final Object i(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        // activityRef is fixed at construction, so every resume reaches the same activity's
        // episode loading.
        return DetailActivity.loadEpisodes(this.activityRef, this);
    }
}

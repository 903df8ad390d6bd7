/*
 * Holds the saved state for a suspended call to RemoteHelper.loadItems, so that call can pick up
 * where it stopped when a result comes back. The block and items fields carry values across the
 * pause, and i re-enters loadItems with this object.
 */
package app.eldano.coroutines;

import java.util.ArrayList;

public final class ContinuationState extends Y1.c_2 {
    public d2.p_2 block;
    public final RemoteHelper helper;
    public ArrayList items;
    public int label;
    public Object result;

    public ContinuationState(RemoteHelper remoteHelper, Y1.c_2 continuation) {
        super(continuation);
        this.helper = remoteHelper;
    }

    @Override
    public final Object i(Object obj) {
        // The result must be stored before re-entry, because loadItems reads it from this object
        // when it resumes.
        this.result = obj;
        // Flags the resumed call so the suspend function continues from its saved state
        this.label |= Integer.MIN_VALUE;
        return this.helper.loadItems(null, this);
    }
}

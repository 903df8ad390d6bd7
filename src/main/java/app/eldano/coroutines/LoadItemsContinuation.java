/*
 * Holds the saved state for a suspended call to RemoteHelper.loadItems, so that call can pick up
 * where it stopped when a result comes back. The block and items fields carry values across the
 * pause, and invokeSuspend re-enters loadItems with this object.
 */
package app.eldano.coroutines;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class LoadItemsContinuation extends ContinuationImpl {
    public Function2 block;
    public final RemoteHelper helper;
    public ArrayList items;
    public int label;
    public Object result;

    public LoadItemsContinuation(RemoteHelper remoteHelper, ContinuationImpl continuation) {
        super(continuation);
        this.helper = remoteHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The result must be stored before re-entry, because loadItems reads it from this object
        // when it resumes.
        this.result = obj;
        // Flags the resumed call so the suspend function continues from its saved state
        this.label |= Integer.MIN_VALUE;
        return this.helper.loadItems(null, this);
    }
}

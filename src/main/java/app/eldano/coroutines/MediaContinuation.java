/*
 * Saved state for a suspended RemoteHelper.pushPlayback call, reused when it resumes.
 */
package app.eldano.coroutines;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MediaContinuation extends ContinuationImpl {
    public Object result;
    public int resumeLabel;
    public final RemoteHelper service;

    public MediaContinuation(RemoteHelper remoteHelper, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.service = remoteHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of resumeLabel is set, then pushPlayback is re-entered with null, zero and
        // false placeholders that it must ignore in favour of this saved state.
        this.resumeLabel |= 0x80000000;
        return this.service.pushPlayback(null, null, 0L, false, null, null, this);
    }
}

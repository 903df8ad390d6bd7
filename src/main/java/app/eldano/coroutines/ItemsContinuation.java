/*
 * Saved state for a suspended RemoteHelper.joinRoom call, reused when joinRoom resumes.
 * savedService, result and resumeLabel carry values between suspension points.
 */
package app.eldano.coroutines;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ItemsContinuation extends ContinuationImpl {
    public RemoteHelper savedService;
    public Object result;
    public int resumeLabel;
    public final RemoteHelper service;

    public ItemsContinuation(RemoteHelper remoteHelper, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.service = remoteHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of resumeLabel, then re-enters joinRoom with null arguments, so
        // joinRoom must take its real inputs from this saved state.
        this.resumeLabel |= 0x80000000;
        return this.service.joinRoom(null, null, null, null, this);
    }
}

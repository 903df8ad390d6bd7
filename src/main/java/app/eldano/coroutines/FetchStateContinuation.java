/*
 * Saved state for a suspended RemoteHelper.fetchState call; savedService keeps a service reference
 * across the suspension.
 */
package app.eldano.coroutines;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStateContinuation extends ContinuationImpl {
    public RemoteHelper savedService;
    public Object result;
    public int resumeLabel;
    public final RemoteHelper service;

    public FetchStateContinuation(RemoteHelper remoteHelper, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.service = remoteHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of resumeLabel is set, then fetchState is re-entered with null arguments, so
        // it must draw its inputs from this saved state.
        this.resumeLabel |= 0x80000000;
        return this.service.fetchState(null, null, this);
    }
}

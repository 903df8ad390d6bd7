/*
 * Saved state for a suspended RemoteHelper.leaveRoom call, reused when it resumes.
 */
package app.eldano.coroutines;

import T1.Result;
import X1.CoroutineSingletons;
import Y1.ContinuationImpl;

public final class WrappedResultContinuation extends ContinuationImpl {
    public Object result;
    public int resumeLabel;
    public final RemoteHelper service;

    public WrappedResultContinuation(RemoteHelper remoteHelper, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.service = remoteHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeLabel |= 0x80000000;
        // The re-entry passes null arguments, so leaveRoom must resume from this object's fields.
        Object leaveRoom = this.service.leaveRoom(null, null, this);
        // The suspension marker is passed up unchanged, so a still-suspended call is not mistaken
        // for a value. Any other outcome is wrapped in a Result before it is returned.
        if (leaveRoom == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return leaveRoom;
        }
        return new Result(leaveRoom);
    }
}

/*
 * Continuation for RemoteApi.register. invokeSuspend stores the resumed value in result, sets the
 * top bit of label, and calls register again with null arguments and this object as the
 * continuation.
 */
package app.eldano.coroutines;

import app.remote.RemoteApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RegisterContinuation extends ContinuationImpl {
    public RemoteApi first;
    public RemoteApi second;
    public Object result;
    public int label;
    public final RemoteApi receiver;

    public RegisterContinuation(RemoteApi receiver, ContinuationImpl completion) {
        super(completion);
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.register(null, null, null, this);
    }
}

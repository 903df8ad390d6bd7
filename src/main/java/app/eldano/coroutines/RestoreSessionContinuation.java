/*
 * Continuation for RemoteApi.restoreSession, with an authInfo field alongside the usual slots. On
 * resume it stores the value in result, sets the top bit of label, and calls restoreSession again
 * with a null argument and itself.
 */
package app.eldano.coroutines;

import app.remote.RemoteApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import storage.AuthStore;

public final class RestoreSessionContinuation extends ContinuationImpl {
    public AuthStore authInfo;
    public RemoteApi first;
    public RemoteApi second;
    public Object result;
    public int label;
    public final RemoteApi receiver;

    public RestoreSessionContinuation(RemoteApi receiver, ContinuationImpl completion) {
        super(completion);
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.restoreSession(null, this);
    }
}

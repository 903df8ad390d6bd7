/*
 * Continuation for FlixClient.restoreSession, with an authInfo field alongside the usual slots. On
 * resume it stores the value in result, sets the top bit of label, and calls restoreSession again
 * with a null argument and itself.
 */
package app.eldano.coroutines;

import requests.AuthInfo;
import suspending.MethodTask;

public final class RestoreSessionContinuation extends MethodTask {
    public AuthInfo authInfo;
    public FlixClient first;
    public FlixClient second;
    public Object result;
    public int label;
    public final FlixClient receiver;

    public RestoreSessionContinuation(FlixClient completion, MethodTask completion2) {
        super(completion2);
        this.receiver = completion;
    }

    @Override
    public final Object invokeStep(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.restoreSession(null, this);
    }
}

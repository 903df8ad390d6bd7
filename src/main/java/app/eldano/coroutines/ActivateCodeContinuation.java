/*
 * Continuation for RemoteHelper.activateCode, with slots for auth info, code, state and helper.
 * invokeStep stores the resumed value in result, sets the top bit of label, and calls activateCode
 * again with null arguments and itself.
 */
package app.eldano.coroutines;

import requests.AuthInfo;
import suspending.MethodTask;

public final class ActivateCodeContinuation extends MethodTask {
    public AuthInfo authInfo;
    public String code;
    public ActivationState state;
    public RemoteHelper helper;
    public Object result;
    public int label;
    public final RemoteHelper receiver;

    public ActivateCodeContinuation(RemoteHelper completion, MethodTask completion2) {
        super(completion2);
        this.receiver = completion;
    }

    @Override
    public final Object invokeStep(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.activateCode(null, null, this);
    }
}

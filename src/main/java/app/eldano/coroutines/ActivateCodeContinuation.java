/*
 * Continuation for RemoteHelper.activateCode, with slots for auth info, code, state and helper.
 * invokeSuspend stores the resumed value in result, sets the top bit of label, and calls activateCode
 * again with null arguments and itself.
 */
package app.eldano.coroutines;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import storage.AuthStore;

public final class ActivateCodeContinuation extends ContinuationImpl {
    public AuthStore authInfo;
    public String code;
    public RegisterResult state;
    public RemoteHelper helper;
    public Object result;
    public int label;
    public final RemoteHelper receiver;

    public ActivateCodeContinuation(RemoteHelper receiver, ContinuationImpl completion) {
        super(completion);
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.activateCode(null, null, this);
    }
}

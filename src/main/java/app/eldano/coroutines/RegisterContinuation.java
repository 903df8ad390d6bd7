/*
 * Continuation for FlixClient.register. invokeStep stores the resumed value in result, sets the
 * top bit of label, and calls register again with null arguments and this object as the
 * continuation.
 */
package app.eldano.coroutines;

import suspending.MethodTask;

public final class RegisterContinuation extends MethodTask {
    public FlixClient first;
    public FlixClient second;
    public Object result;
    public int label;
    public final FlixClient receiver;

    public RegisterContinuation(FlixClient completion, MethodTask completion2) {
        super(completion2);
        this.receiver = completion;
    }

    @Override
    public final Object invokeStep(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.register(null, null, null, this);
    }
}

/*
 * Continuation for FlixClient.getSeries. invokeStep records the resumed value in result, sets the
 * top bit of label, and calls getSeries again with a null argument and this object.
 */
package app.eldano.coroutines;

import suspending.MethodTask;

public final class GetSeriesContinuation extends MethodTask {
    public FlixClient first;
    public FlixClient second;
    public Object result;
    public int label;
    public final FlixClient receiver;

    public GetSeriesContinuation(FlixClient completion, MethodTask completion2) {
        super(completion2);
        this.receiver = completion;
    }

    @Override
    public final Object invokeStep(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.getSeries(null, this);
    }
}

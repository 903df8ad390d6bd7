/*
 * Continuation for FlixClient.getVods. On resume it stores the value in result, sets label's top
 * bit, and re-enters getVods with a null argument and itself.
 */
package app.eldano.coroutines;

import suspending.MethodTask;

public final class GetVodsContinuation extends MethodTask {
    public FlixClient first;
    public FlixClient second;
    public Object result;
    public int label;
    public final FlixClient receiver;

    public GetVodsContinuation(FlixClient completion, MethodTask completion2) {
        super(completion2);
        this.receiver = completion;
    }

    @Override
    public final Object invokeStep(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.getVods(null, this);
    }
}

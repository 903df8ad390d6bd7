package app.eldano.coroutines;

import suspending.MethodTask;

public final class GetVodInfoContinuation extends MethodTask {
    public FlixClient first;
    public FlixClient second;
    public FlixClient third;
    public Object result;
    public int label;
    public final FlixClient receiver;

    public GetVodInfoContinuation(FlixClient completion, MethodTask completion2) {
        super(completion2);
        this.receiver = completion;
    }

    @Override
    public final Object invokeStep(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.getVodInfo(null, this);
    }
}

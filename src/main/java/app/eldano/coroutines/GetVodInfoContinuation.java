package app.eldano.coroutines;

import app.remote.RemoteApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetVodInfoContinuation extends ContinuationImpl {
    public RemoteApi first;
    public RemoteApi second;
    public RemoteApi third;
    public Object result;
    public int label;
    public final RemoteApi receiver;

    public GetVodInfoContinuation(RemoteApi completion, ContinuationImpl completion2) {
        super(completion2);
        this.receiver = completion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.getVodInfo(null, this);
    }
}

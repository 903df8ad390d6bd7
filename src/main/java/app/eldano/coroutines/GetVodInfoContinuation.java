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

    public GetVodInfoContinuation(RemoteApi receiver, ContinuationImpl completion) {
        super(completion);
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.getVodInfo(null, this);
    }
}

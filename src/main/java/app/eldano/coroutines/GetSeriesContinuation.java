/*
 * Continuation for RemoteApi.getSeries. invokeSuspend records the resumed value in result, sets the
 * top bit of label, and calls getSeries again with a null argument and this object.
 */
package app.eldano.coroutines;

import app.remote.RemoteApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetSeriesContinuation extends ContinuationImpl {
    public RemoteApi first;
    public RemoteApi second;
    public Object result;
    public int label;
    public final RemoteApi receiver;

    public GetSeriesContinuation(RemoteApi receiver, ContinuationImpl completion) {
        super(completion);
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.getSeries(null, this);
    }
}

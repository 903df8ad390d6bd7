/*
 * Continuation for RemoteApi.getVods. On resume it stores the value in result, sets label's top
 * bit, and re-enters getVods with a null argument and itself.
 */
package app.eldano.coroutines;

import app.remote.RemoteApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetVodsContinuation extends ContinuationImpl {
    public RemoteApi first;
    public RemoteApi second;
    public Object result;
    public int label;
    public final RemoteApi receiver;

    public GetVodsContinuation(RemoteApi receiver, ContinuationImpl completion) {
        super(completion);
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.getVods(null, this);
    }
}

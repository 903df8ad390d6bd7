/*
 * Saved state for a suspended RemoteApi.getCategories call; first and second hold clients
 * kept across suspension points.
 */
package app.eldano.coroutines;

import app.remote.RemoteApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetCategoriesContinuation extends ContinuationImpl {
    public RemoteApi first;
    public RemoteApi second;
    public Object result;
    public int resumeLabel;
    public final RemoteApi client;

    public GetCategoriesContinuation(RemoteApi flixClient, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.client = flixClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of resumeLabel is set before re-entry, and the null argument means
        // getCategories must resume from this saved state.
        this.resumeLabel |= 0x80000000;
        return this.client.getCategories(null, this);
    }
}

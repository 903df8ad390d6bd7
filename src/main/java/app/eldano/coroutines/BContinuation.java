/*
 * Saved state for a suspended FlixClient.getFilteredCategories call; first and second hold clients
 * kept across suspension points.
 */
package app.eldano.coroutines;

import Y1.ContinuationImpl;

public final class BContinuation extends ContinuationImpl {
    public FlixClient first;
    public FlixClient second;
    public Object result;
    public int resumeLabel;
    public final FlixClient client;

    public BContinuation(FlixClient flixClient, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.client = flixClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of resumeLabel is set before re-entry, and the null argument means
        // getFilteredCategories must resume from this saved state.
        this.resumeLabel |= 0x80000000;
        return this.client.getFilteredCategories(null, this);
    }
}

/*
 * Saved state for a suspended RemoteApi.getEpisodes call, reused when it resumes.
 */
package app.eldano.coroutines;

import app.remote.RemoteApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetEpisodesContinuation extends ContinuationImpl {
    public Object result;
    public int resumeLabel;
    public final RemoteApi client;

    public GetEpisodesContinuation(RemoteApi flixClient, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.client = flixClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of resumeLabel is set, then getEpisodes is re-entered with a null argument,
        // so it must resume from this object.
        this.resumeLabel |= 0x80000000;
        return this.client.getEpisodes(null, this);
    }
}

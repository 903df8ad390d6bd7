/*
 * Saved state for a suspended RemoteApi.fetchCached call, reused when it resumes. token, result
 * and resumeLabel carry values across the suspension.
 */
package app.eldano.coroutines;

import app.remote.RemoteApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AuthContinuation extends ContinuationImpl {
    public String token;
    public Object result;
    public int resumeLabel;
    public final RemoteApi client;

    public AuthContinuation(RemoteApi flixClient, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.client = flixClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks resumeLabel's top bit and calls fetchCached again with null arguments, so
        // fetchCached must rely on this object's saved fields.
        this.resumeLabel |= 0x80000000;
        return this.client.fetchCached(null, null, this);
    }
}

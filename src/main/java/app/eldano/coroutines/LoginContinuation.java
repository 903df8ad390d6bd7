/*
 * Saved state for a suspended RemoteApi.login call. credentials, loginClient and savedClient keep
 * values alive across suspension points.
 */
package app.eldano.coroutines;

import app.remote.RemoteApi;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoginContinuation extends ContinuationImpl {
    public RegisterResult credentials;
    public RemoteApi loginClient;
    public Object result;
    public int resumeLabel;
    public RemoteApi savedClient;
    public final RemoteApi client;

    public LoginContinuation(RemoteApi flixClient, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.client = flixClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of resumeLabel is set, then login is re-entered with three null arguments,
        // so it must take credentials and clients from these fields.
        this.resumeLabel |= 0x80000000;
        return this.client.login(null, null, null, this);
    }
}

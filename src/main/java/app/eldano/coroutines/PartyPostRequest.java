/*
 * Coroutine body that sends a map of string fields as a POST form to a fixed URL and returns the
 * reply parsed as a JSONObject. create builds a fresh instance over the same params and stores the
 * scope on it. invoke calls create and then runs invokeSuspend straight through. Nothing inside
 * it suspends, so the HTTP call blocks whichever thread runs it. A failed request and an
 * unparsable reply raise ServerException with two different messages.
 */
package app.eldano.coroutines;

import app.remote.RemoteApi;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class PartyPostRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create to the scope argument and read back at the start of invokeSuspend.
     */
    public Object scope;
    public final Object params;

    public PartyPostRequest(Map params, Continuation continuation) {
        super(2, continuation);
        this.params = params;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            CoroutineScope scope = (CoroutineScope) this.scope;
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.params).entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                Intrinsics.checkNotNullParameter(key, "name");
                Intrinsics.checkNotNullParameter(value, "value");
                // Each key and value are form-encoded and added as one field, in the map's order.
                formBuilder.add(key, value);
            }
            FormBody body = formBuilder.build();
            Object response;
            try {
                OkHttpClient client = RemoteApi.httpClient;
                Request.Builder builder = new Request.Builder();
                builder.url("https://party.example/party.php");
                builder.method("POST", body);
                builder.header("User-Agent", "MediaApp/1.0 (Android)");
                Request request = builder.build();
                Response httpResponse = client.newCall(request).execute();
                try {
                    ResponseBody responseBody = httpResponse.body();
                    // A missing body counts as an empty string. That text reaches JSON parsing and
                    // fails there, so the second message is raised rather than the first.
                    response = responseBody != null ? responseBody.string() : null;
                    if (response == null) {
                        response = "";
                    }
                } catch (Throwable th) {
                    CloseableKt.closeFinally(httpResponse, th);
                    throw th;
                }
                CloseableKt.closeFinally(httpResponse, null);
            } catch (Throwable th) {
                response = ResultKt.createFailure(th);
            }
            String text = (String) (response instanceof Result.Failure ? null : response);
            if (text == null) {
                // Raised when no response text was obtained at all.
                throw new ServerException("ما نجّمناش نتّصلو بالسرفور.", 0);
            }
            Object parsed;
            try {
                parsed = new JSONObject(text);
            } catch (Throwable th) {
                parsed = ResultKt.createFailure(th);
            }
            JSONObject json = (JSONObject) (parsed instanceof Result.Failure ? null : parsed);
            if (json == null) {
                // Raised when text arrived but could not be parsed as a JSON object, including the
                // empty-body case.
                throw new ServerException("السهرية موش متوفّرة توا.", 0);
            }
            return json;
        } catch (Throwable th) {
            // Every throwable, including the ServerExceptions above, is rethrown unchanged through
            // sneakyThrow, so callers see its original type rather than a wrapper.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each call yields a new instance sharing the same params map; the scope is stored on it
        // only after construction.
        PartyPostRequest copy = new PartyPostRequest((Map) this.params, continuation);
        copy.scope = scope;
        return copy;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Unit is the value the new instance resumes with; invokeSuspend reads it only through the
        // throwOnFailure call at its start.
        return ((PartyPostRequest) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}

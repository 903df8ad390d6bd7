/*
 * Coroutine body that sends a map of string fields as a POST form to a fixed URL and returns the
 * reply parsed as a JSONObject. create builds a fresh instance over the same params and stores the
 * scope in data. invoke calls create and then runs invokeSuspend straight through. Nothing inside
 * it suspends, so the HTTP call blocks whichever thread runs it. A failed request and an
 * unparsable reply raise ServerException with two different messages.
 */
package app.eldano.coroutines;

import B.RequestBuilder;
import T1.Failure;
import T1.Unit;
import W1.Continuation;
import Y1.SuspendLambda;
import d0.HttpRequest;
import d2.Function2;
import e2.Intrinsics;
import j2.CoroutineScope;
import r2.FormRequestBody;
import r2.HttpClient;
import r2.HttpResponse;
import r2.HttpResponseBody;
import r2.UrlEncoding;
import v2.HttpCall;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class PartyPostRequest extends SuspendLambda implements Function2 {
    /**
     * Set by create to the scope argument and read back at the start of invokeSuspend.
     */
    public Object data;
    public final Object params;

    public PartyPostRequest(Map map, Continuation continuation) {
        super(continuation);
        this.params = map;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            com.bumptech.glide.c_2.F(obj);
            CoroutineScope scope = (CoroutineScope) this.data;
            ArrayList names = new ArrayList<>();
            ArrayList values = new ArrayList<>();
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.params).entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                Intrinsics.e(key, "name");
                Intrinsics.e(value, "value");
                // Keys and values go through UrlEncoding.encode with identical arguments and are
                // added in lockstep, so index i of names and values always comes from the same map
                // entry.
                names.add(UrlEncoding.encode(key, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
                values.add(UrlEncoding.encode(value, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
            }
            FormRequestBody body = new FormRequestBody(names, values);
            Object response;
            try {
                HttpClient client = FlixClient.PARTY_HTTP;
                RequestBuilder builder = new RequestBuilder();
                builder.url("https://party.example/party.php");
                builder.method("POST", body);
                builder.header("User-Agent", "MediaApp/1.0 (Android)");
                HttpRequest request = builder.build();
                HttpResponse httpResponse = new HttpCall(client, request).execute();
                try {
                    HttpResponseBody responseBody = httpResponse.body;
                    // A missing body counts as an empty string. That text reaches JSON parsing and
                    // fails there, so the second message is raised rather than the first.
                    response = responseBody != null ? responseBody.string() : null;
                    if (response == null) {
                        response = "";
                    }
                } catch (Throwable th) {
                    android.support.v4.media.session.b_2.i(httpResponse, th);
                    throw th;
                }
                android.support.v4.media.session.b_2.i(httpResponse, null);
            } catch (Throwable th) {
                response = com.bumptech.glide.c_2.h(th);
            }
            String str = (String) (response instanceof Failure ? null : response);
            if (str == null) {
                // Raised when no response text was obtained at all.
                throw new ServerException("ما نجّمناش نتّصلو بالسرفور.", 0);
            }
            Object parsed;
            try {
                parsed = new JSONObject(str);
            } catch (Throwable th) {
                parsed = com.bumptech.glide.c_2.h(th);
            }
            JSONObject jSONObject = (JSONObject) (parsed instanceof Failure ? null : parsed);
            if (jSONObject == null) {
                // Raised when text arrived but could not be parsed as a JSON object, including the
                // empty-body case.
                throw new ServerException("السهرية موش متوفّرة توا.", 0);
            }
            return jSONObject;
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
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call yields a new instance sharing the same params map; the scope is stored in data
        // only after construction.
        PartyPostRequest partyPostRequest = new PartyPostRequest((Map) this.params, continuation);
        partyPostRequest.data = obj;
        return partyPostRequest;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unit is the value the new instance resumes with; invokeSuspend reads it only through the
        // c_2.F call at its start.
        return ((PartyPostRequest) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}

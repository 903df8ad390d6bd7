/*
 * Sends the form fields as a POST request to a link and returns the response body as a string, all
 * within one suspendable task. invoke makes a fresh copy through create, bound to the given
 * completion, and runs its single step. invokeSuspend does all the work in one pass, with no
 * suspension point. A blank link, a 404, another failed status, or an exception from executing the
 * call all come out as a ServerException with a user-facing message. rethrow lets that checked
 * exception leave a method that does not declare it.
 */
package app.eldano.coroutines;

import java.util.Map;

import app.remote.RemoteApi;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts the form fields to the given link and returns the response body as text.
 */
public final class LinkFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String link;
    public final Map<String, String> formFields;

    public LinkFetcher(String link, Map formFields, Continuation completion) {
        super(2, completion);
        this.link = link;
        this.formFields = formFields;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object completion) {
        // A new instance per invocation keeps link and form fields fixed but gives each run its
        // own completion; the step is started with Unit.INSTANCE as its resumed value.
        return ((LinkFetcher) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new LinkFetcher(this.link, this.formFields, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            final String link = this.link;
            // A blank link is rejected before any request is built, so no network call is made.
            if (StringsKt.isBlank(link)) {
                throw new ServerException("Lien manquant dans la réponse du serveur", 0);
            }
            // Each key and value pair is added to the form builder; the map's iteration order
            // decides the field order.
            FormBody.Builder formBuilder = new FormBody.Builder();
            Map<String, String> fields = this.formFields;
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                formBuilder.add(key, value);
            }
            final FormBody formBody = formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(link);
            requestBuilder.method("POST", formBody);
            requestBuilder.header("User-Agent", "EldaNo/1.0 (Android)");
            requestBuilder.header("X-Sam-Version", "8");
            final Request request = requestBuilder.build();
            try {
                Response response = RemoteApi.httpClient.newCall(request).execute();
                String text;
                try {
                    ResponseBody body = response.body();
                    // The body is read before the status is checked, so error responses are
                    // consumed too; a missing body or a null string becomes an empty string.
                    text = body != null ? body.string() : null;
                    if (text == null) {
                        text = "";
                    }
                    int code = response.code();
                    // 404 is tested before the general success check, which would otherwise report
                    // it with the status-code message instead of its own.
                    if (code == 404) {
                        throw new ServerException("الكود هذا موش صحيح. ثبّت فيه وعاود.", 0);
                    }
                    if (!response.isSuccessful()) {
                        throw new ServerException("مشكل في السرفور (" + code + ")");
                    }
                } catch (Throwable t) {
                    // Closes the response, keeping the failure as the primary error
                    CloseableKt.closeFinally(response, t);
                    throw t;
                }
                // On the success path the response is closed with no pending error before the text
                // is returned.
                CloseableKt.closeFinally(response, null);
                return text;
            } catch (ServerException e) {
                throw e;
            } catch (Exception e) {
                // Any other exception from executing the call or reading the body, for example a
                // network failure, becomes the connection-failure message.
                throw new ServerException("ما نجّمناش نتّصلو بالسرفور. ثبّت في الإنترنت وعاود.", 0);
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Lets checked exceptions pass through a method that does not declare them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

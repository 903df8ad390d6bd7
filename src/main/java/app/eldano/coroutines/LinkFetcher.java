/*
 * Sends the form fields as a POST request to a link and returns the response body as a string, all
 * within one suspendable task. invoke makes a fresh copy through create, bound to the given
 * completion, and runs its single step. invokeStep does all the work in one pass, with no
 * suspension point. A blank link, a 404, another failed status, or an exception from executing the
 * call all come out as a ServerException with a user-facing message. rethrow lets that checked
 * exception leave a method that does not declare it.
 */
package app.eldano.coroutines;

import java.util.ArrayList;
import java.util.Map;

import base.Done;
import calls.PendingCall;
import continuations.Awaiter;
import functions.BiCallback;
import http.FormContent;
import http.HttpResponse;
import http.HttpResponseBody;
import http.UrlEncoder;
import model.HttpRequest;
import requests.RequestBuilder;
import suspending.LambdaTask;
import text.TextChecks;

/**
 * Posts the form fields to the given link and returns the response body as text.
 */
public final class LinkFetcher extends LambdaTask implements BiCallback {
    public final String link;
    public final Map<String, String> formFields;

    public LinkFetcher(String str, Map map, Awaiter completion) {
        super(completion);
        this.link = str;
        this.formFields = map;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object completion) {
        // A new instance per invocation keeps link and form fields fixed but gives each run its
        // own completion; the step is started with Done.VALUE as its resumed value.
        return ((LinkFetcher) create(coroutineScope, (Awaiter) completion)).invokeStep(Done.VALUE);
    }

    @Override
    public final Awaiter create(Object obj, Awaiter completion) {
        return new LinkFetcher(this.link, this.formFields, completion);
    }

    @Override
    public final Object invokeStep(Object obj) {
        try {
            com.bumptech.glide.c_2.F(obj);
            final String str = this.link;
            // A blank link is rejected before any request is built, so no network call is made.
            if (TextChecks.isBlank(str)) {
                throw new ServerException("Lien manquant dans la réponse du serveur", 0);
            }
            // Keys and values go into two parallel lists, a pair sharing one index, and both lists
            // are handed together to FormContent; the map's iteration order decides the field
            // order.
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            Map<String, String> map = this.formFields;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                arrayList.add(UrlEncoder.canonicalize(key, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
                arrayList2.add(UrlEncoder.canonicalize(value, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
            }
            final FormContent formBody = new FormContent(arrayList, arrayList2);
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.url(str);
            requestBuilder.method("POST", formBody);
            requestBuilder.header("User-Agent", "EldaNo/1.0 (Android)");
            requestBuilder.header("X-Sam-Version", "8");
            final HttpRequest request = requestBuilder.build();
            try {
                HttpResponse httpResponseExecute = new PendingCall(FlixClient.httpClient, request).execute();
                String text;
                try {
                    HttpResponseBody responseBodyBody = httpResponseExecute.body;
                    // The body is read before the status is checked, so error responses are
                    // consumed too; a missing body or a null string becomes an empty string.
                    text = responseBodyBody != null ? responseBodyBody.string() : null;
                    if (text == null) {
                        text = "";
                    }
                    int code = httpResponseExecute.code;
                    // 404 is tested before the general success check, which would otherwise report
                    // it with the status-code message instead of its own.
                    if (code == 404) {
                        throw new ServerException("الكود هذا موش صحيح. ثبّت فيه وعاود.", 0);
                    }
                    if (!httpResponseExecute.isSuccessful()) {
                        throw new ServerException("مشكل في السرفور (" + code + ")");
                    }
                } catch (Throwable t) {
                    // Closes the response, keeping the failure as the primary error
                    android.support.v4.media.session.b_2.i(httpResponseExecute, t);
                    throw t;
                }
                // On the success path the response is closed with no pending error before the text
                // is returned.
                android.support.v4.media.session.b_2.i(httpResponseExecute, null);
                return text;
            } catch (ServerException e4) {
                throw e4;
            } catch (Exception e6) {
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

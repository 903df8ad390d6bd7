/*
 * Sends the crash.txt trace left by CrashHandler to a remote endpoint as a POST form, and deletes
 * the file once the response reports success. create makes a fresh instance that holds the scope
 * argument, invoke combines create with invokeSuspend, and invokeSuspend does the work on whatever
 * thread runs it; run() calls it directly. The form carries
 * a device id, model, app version, SDK level, a TV flag and the trace. With no file present,
 * nothing is sent.
 */
package app.eldano.coroutines;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import app.remote.RemoteApi;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import storage.AuthStore;

public final class CrashReportUploader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public Object scope;

    /**
     * Only the context is kept from construction. The scope field is filled in by create on the copy it
     * creates.
     */
    public CrashReportUploader(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    /**
     * The form SplashInitCoroutine uses: no scope and no continuation, and run() sends the report
     * on the calling thread.
     */
    public CrashReportUploader(Context context) {
        this(context, null);
    }

    public final Object run() {
        return invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CrashReportUploader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // A new instance is made per run, so the scope is stored on that copy and the original is
        // never mutated.
        CrashReportUploader copy = new CrashReportUploader(this.context, continuation);
        copy.scope = scope;
        return copy;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resumed value goes to throwOnFailure before any work is done; the result is always Unit
        // whatever happens below.
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Context context = this.context;
        File file = new File(context.getFilesDir(), "crash.txt");
        // With no saved crash, the method skips everything and returns without touching the
        // network.
        if (file.exists()) {
            try {
                AuthStore deviceInfo = new AuthStore(context);
                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder.add("stbid", deviceInfo.deviceId());
                formBuilder.add("model", AuthStore.getModelName());
                formBuilder.add("v", "1.0.7");
                formBuilder.add("sdk", String.valueOf(Build.VERSION.SDK_INT));
                // "1" for a television UI mode, or leanback without a touchscreen
                formBuilder.add("tv",
                        (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) != Configuration.UI_MODE_TYPE_TELEVISION && (!context.getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                        || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) ? "0" : "1");
                // The whole file content becomes the trace field, read by readText at send time.
                formBuilder.add("trace", FilesKt.readText(file, Charsets.UTF_8));
                // The form body is built from the fields that the add calls filled in
                // order.
                FormBody formBody = formBuilder.build();
                OkHttpClient httpClient = RemoteApi.httpClient;
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url("https://reports.example/crash.php");
                requestBuilder.method("POST", formBody);
                Request request = requestBuilder.build();
                Response response = httpClient.newCall(request).execute();
                try {
                    // The file is removed only when the response's isSuccessful() is true, so an unsuccessful
                    // upload keeps the trace for a later attempt.
                    if (response.isSuccessful()) {
                        file.delete();
                    }
                } catch (Throwable error) {
                    CloseableKt.closeFinally(response, error);
                    throw error;
                }
                // The response is handed to closeFinally on both the success and failure paths, and a
                // failure is rethrown after that call.
                CloseableKt.closeFinally(response, null);
            } catch (Throwable error) {
                // Failures from reading the file, building the request or sending it end here and
                // are passed to createFailure.
                ResultKt.createFailure(error);
            }
        }
        return Unit.INSTANCE;
    }
}

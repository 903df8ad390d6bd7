/*
 * Sends the crash.txt trace left by CrashHandler to a remote endpoint as a POST form, and deletes
 * the file once the response reports success. g makes a fresh instance that holds the scope
 * argument, d combines g with i, and i does the work on whatever thread runs it. The form carries
 * a device id, model, app version, SDK level, a TV flag and the trace. With no file present,
 * nothing is sent.
 */
package app.eldano.coroutines;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;

public final class CrashReportUploader extends Y1.g_2 implements d2.p_2 {
    public final Context context;
    public Object scope;

    /**
     * Only the context is kept from construction. The scope field is filled in by g on the copy it
     * creates.
     */
    public CrashReportUploader(Context context, W1.d_2 continuation) {
        super(continuation);
        this.context = context;
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        return ((CrashReportUploader) g((j2.w_2) obj, (W1.d_2) obj2)).i(T1.g_2.c);
    }

    @Override
    public final W1.d_2 g(Object obj, W1.d_2 continuation) {
        // A new instance is made per run, so the scope is stored on that copy and the original is
        // never mutated.
        CrashReportUploader crashReportUploader = new CrashReportUploader(this.context, continuation);
        crashReportUploader.scope = obj;
        return crashReportUploader;
    }

    @Override
    public final Object i(Object obj) {
        // The resumed value goes to c_2.F before any work is done; the result is always T1.g_2.c
        // whatever happens below.
        com.bumptech.glide.c_2.F(obj);
        j2.w_2 coroutineScope = (j2.w_2) this.scope;
        Context context = this.context;
        File file = new File(context.getFilesDir(), "crash.txt");
        // With no saved crash, the method skips everything and returns without touching the
        // network.
        if (file.exists()) {
            try {
                B.c_2 deviceInfo = new B.c_2(context);
                C1.b_2 formBuilder = new C1.b_2(22);
                formBuilder.r("stbid", deviceInfo.R());
                formBuilder.r("model", B.c_2.M());
                formBuilder.r("v", "1.0.7");
                formBuilder.r("sdk", String.valueOf(Build.VERSION.SDK_INT));
                // "1" for a television UI mode, or leanback without a touchscreen
                formBuilder.r("tv",
                        (context.getResources().getConfiguration().uiMode & 0xf) != 4 && (!context.getPackageManager()
                        .hasSystemFeature("android.software.leanback")
                        || context.getPackageManager().hasSystemFeature("android.hardware.touchscreen")) ? "0" : "1");
                // The whole file content becomes the trace field, read by c_2.w at send time.
                formBuilder.r("trace", com.bumptech.glide.c_2.w(file));
                // The form body is built from the two parallel lists that the r calls filled in
                // order.
                r2.i formBodyBuild = new r2.i((ArrayList) formBuilder.j, (ArrayList) formBuilder.k);
                RemoteApi remoteApi = RemoteApi.INSTANCE;
                r2.q_2 httpClient = RemoteApi.httpClient;
                B.g_2 requestBuilder = new B.g_2();
                requestBuilder.r("https://reports.example/crash.php");
                requestBuilder.l("POST", formBodyBuild);
                d0.d_2 requestBuild = requestBuilder.b();
                httpClient.getClass();
                r2.t_2 responseExecute = new v2.i(httpClient, requestBuild).c();
                try {
                    // The file is removed only when the response's c() is true, so an unsuccessful
                    // upload keeps the trace for a later attempt.
                    if (responseExecute.c()) {
                        file.delete();
                    }
                } catch (Throwable th2) {
                    android.support.v4.media.session.b_2.i(responseExecute, th2);
                    throw th2;
                }
                // The response is handed to b_2.i on both the success and failure paths, and a
                // failure is rethrown after that call.
                android.support.v4.media.session.b_2.i(responseExecute, null);
            } catch (Throwable th) {
                // Failures from reading the file, building the request or sending it end here and
                // are passed to c_2.h.
                com.bumptech.glide.c_2.h(th);
            }
        }
        return T1.g_2.c;
    }
}

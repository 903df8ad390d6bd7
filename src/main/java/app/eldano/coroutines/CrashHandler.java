/*
 * Writes the stack trace of any uncaught exception to crash.txt in the app's files directory, then
 * passes the crash on to the handler that was installed before it. CrashReportUploader later reads
 * and sends that same file. Writing is wrapped so that a failure while saving the trace never
 * stops the chained handler from running.
 */
package app.eldano.coroutines;

import com.lorromex.eldano.FlixApp;

import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final FlixApp app;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * The previous handler is kept so the normal crash behaviour still follows after the file is
     * written; it may be null.
     */
    public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler, FlixApp app) {
        this.defaultHandler = defaultHandler;
        this.app = app;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            // FileOutputStream without append replaces the file, so only the most recent crash is
            // kept.
            File file = new File(this.app.getFilesDir(), "crash.txt");
            String trace = stringWriter.toString();
            Intrinsics.checkNotNullExpressionValue(trace, "toString(...)");
            // The text actually written is the full trace passed through StringsKt.take with 12000, not
            // the raw string.
            String truncated = StringsKt.take(trace, 12000);
            Charset charset = Charsets.UTF_8;
            Intrinsics.checkNotNullParameter(charset, "charset");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // The stream goes to closeFinally on both paths. On failure the Throwable travels with it
                // and is rethrown, and on success null is passed.
                fileOutputStream.write(truncated.getBytes(charset));
            } catch (Throwable writeError) {
                CloseableKt.closeFinally(fileOutputStream, writeError);
                throw writeError;
            }
            CloseableKt.closeFinally(fileOutputStream, null);
        } catch (Throwable saveError) {
            // Any failure while building or writing the report lands here instead of escaping, so
            // control still reaches the chained handler below.
            ResultKt.createFailure(saveError);
        }
        // Delegation happens last and only when a previous handler existed; with none, this method
        // simply returns after writing.
        Thread.UncaughtExceptionHandler previous = this.defaultHandler;
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}

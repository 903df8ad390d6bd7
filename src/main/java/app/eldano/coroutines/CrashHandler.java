/*
 * Writes the stack trace of any uncaught exception to crash.txt in the app's files directory, then
 * passes the crash on to the handler that was installed before it. CrashReportUploader later reads
 * and sends that same file. Writing is wrapped so that a failure while saving the trace never
 * stops the chained handler from running.
 */
package app.eldano.coroutines;

import com.lorromex.eldano.FlixApp;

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
    public CrashHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler, FlixApp flixApp) {
        this.defaultHandler = uncaughtExceptionHandler;
        this.app = flixApp;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        FlixApp flixApp = this.app;
        try {
            StringWriter stringWriter = new StringWriter();
            th.printStackTrace(new PrintWriter(stringWriter));
            // FileOutputStream without append replaces the file, so only the most recent crash is
            // kept.
            File file = new File(flixApp.getFilesDir(), "crash.txt");
            String string = stringWriter.toString();
            e2.g_2.d(string, "toString(...)");
            // The text actually written is the full trace passed through i2.f_2.e0 with 12000, not
            // the raw string.
            String strTruncate = i2.f_2.e0(12000, string);
            Charset charsetUTF_8 = i2.a_2.a;
            e2.g_2.e(charsetUTF_8, "charset");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // The stream goes to b_2.i on both paths. On failure the Throwable travels with it
                // and is rethrown, and on success null is passed.
                com.bumptech.glide.c_2.J(fileOutputStream, strTruncate, charsetUTF_8);
            } catch (Throwable th2) {
                android.support.v4.media.session.b_2.i(fileOutputStream, th2);
                throw th2;
            }
            android.support.v4.media.session.b_2.i(fileOutputStream, null);
        } catch (Throwable th3) {
            // Any failure while building or writing the report lands here instead of escaping, so
            // control still reaches the chained handler below.
            com.bumptech.glide.c_2.h(th3);
        }
        // Delegation happens last and only when a previous handler existed; with none, this method
        // simply returns after writing.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }
}

/*
 * Shows one download progress step on the bar and size label. create copies all five values into a
 * fresh instance for each run, and invokeSuspend writes them to the views (run() calls it directly,
 * as UpdateDownloader does on the main thread), so a new step is needed for each
 * update.
 */
package app.eldano.coroutines;

import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class DownloadProgressUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProgressBar bar;
    public final int percent;
    public final Ref.LongRef stats;
    public final long totalBytes;
    public final TextView view;

    public DownloadProgressUpdater(ProgressBar bar, int percent, TextView view, Ref.LongRef stats, long totalBytes, Continuation continuation) {
        super(2, continuation);
        this.bar = bar;
        this.percent = percent;
        this.view = view;
        this.stats = stats;
        this.totalBytes = totalBytes;
    }

    public final Object run() {
        return invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DownloadProgressUpdater) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new DownloadProgressUpdater(this.bar, this.percent, this.view, this.stats, this.totalBytes, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        int percent = this.percent;
        // A negative percent switches the bar to indeterminate and leaves its progress value
        // untouched.
        this.bar.setIndeterminate(percent < 0);
        if (percent >= 0) {
            this.bar.setProgress(percent);
        }
        // The downloaded byte count is read from the shared stats holder when this runs, not when
        // the step was created.
        long downloaded = this.stats.element;
        StringBuilder sb = new StringBuilder();
        // Sizes are whole mebibytes by integer division by 1048576, so 5,500,000 bytes shows as 5.
        sb.append(downloaded / 1048576);
        sb.append(" Mo");
        long total = this.totalBytes;
        // The total is appended only when it is positive. With an unknown total of 0, the text is
        // just "5 Mo".
        sb.append(total > 0 ? " / " + (total / 1048576) + " Mo" : "");
        this.view.setText(sb.toString());
        return Unit.INSTANCE;
    }
}

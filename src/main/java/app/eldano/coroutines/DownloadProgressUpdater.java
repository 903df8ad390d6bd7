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

    public DownloadProgressUpdater(ProgressBar progressBar, int i, TextView textView, Ref.LongRef longRef, long j, Continuation continuation) {
        super(2, continuation);
        this.bar = progressBar;
        this.percent = i;
        this.view = textView;
        this.stats = longRef;
        this.totalBytes = j;
    }

    public final Object run() {
        return invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DownloadProgressUpdater) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Ref.LongRef longRef = this.stats;
        int i = this.percent;
        TextView textView = this.view;
        return new DownloadProgressUpdater(this.bar, i, textView, longRef, this.totalBytes, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int i = this.percent;
        // A negative percent switches the bar to indeterminate and leaves its progress value
        // untouched.
        this.bar.setIndeterminate(i < 0);
        if (i >= 0) {
            this.bar.setProgress(i);
        }
        // The downloaded byte count is read from the shared stats holder when this runs, not when
        // the step was created.
        long j = this.stats.element;
        StringBuilder sb = new StringBuilder();
        // Sizes are whole mebibytes by integer division by 1048576, so 5,500,000 bytes shows as 5.
        sb.append(j / 1048576);
        sb.append(" Mo");
        long j2 = this.totalBytes;
        // The total is appended only when it is positive. With an unknown total of 0, the text is
        // just "5 Mo".
        sb.append(j2 > 0 ? " / " + (j2 / 1048576) + " Mo" : "");
        this.view.setText(sb.toString());
        return Unit.INSTANCE;
    }
}

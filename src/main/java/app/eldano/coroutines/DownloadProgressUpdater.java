/*
 * Shows one download progress step on the bar and size label. g copies all five values into a
 * fresh instance for each run, and i writes them to the views, so a new step is needed for each
 * update.
 */
package app.eldano.coroutines;

import android.widget.ProgressBar;
import android.widget.TextView;

public final class DownloadProgressUpdater extends Y1.g_2 implements d2.p_2 {
    public final ProgressBar bar;
    public final int percent;
    public final e2.k_2 stats;
    public final long totalBytes;
    public final TextView view;

    public DownloadProgressUpdater(ProgressBar progressBar, int i, TextView textView, e2.k_2 longRef, long j, W1.d_2 continuation) {
        super(continuation);
        this.bar = progressBar;
        this.percent = i;
        this.view = textView;
        this.stats = longRef;
        this.totalBytes = j;
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        return ((DownloadProgressUpdater) g((j2.w_2) obj, (W1.d_2) obj2)).i(T1.g_2.c);
    }

    @Override
    public final W1.d_2 g(Object obj, W1.d_2 continuation) {
        e2.k_2 longRef = this.stats;
        int i = this.percent;
        TextView textView = this.view;
        return new DownloadProgressUpdater(this.bar, i, textView, longRef, this.totalBytes, continuation);
    }

    @Override
    public final Object i(Object obj) {
        com.bumptech.glide.c_2.F(obj);
        int i = this.percent;
        // A negative percent switches the bar to indeterminate and leaves its progress value
        // untouched.
        this.bar.setIndeterminate(i < 0);
        if (i >= 0) {
            this.bar.setProgress(i);
        }
        // The downloaded byte count is read from the shared stats holder when this runs, not when
        // the step was created.
        long j = this.stats.h;
        StringBuilder sb = new StringBuilder();
        // Sizes are whole mebibytes by integer division by 1048576, so 5,500,000 bytes shows as 5.
        sb.append(j / 1048576);
        sb.append(" Mo");
        long j2 = this.totalBytes;
        // The total is appended only when it is positive. With an unknown total of 0, the text is
        // just "5 Mo".
        sb.append(j2 > 0 ? " / " + (j2 / 1048576) + " Mo" : "");
        this.view.setText(sb.toString());
        return T1.g_2.c;
    }
}

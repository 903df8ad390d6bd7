/*
 * Builds the progress dialog for downloading an update and starts the download. It creates a
 * horizontal bar and a size label, shows them in a dialog with one action button, then launches
 * UpdateDownloadFlow on the given scope with the dialog, bar and label. Two holders link the
 * dialog and the job, because each needs the other.
 */
package app.eldano.coroutines;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class DownloadDialogFactory implements d2.a_2 {
    public final h.k_2 activity;
    public final androidx.lifecycle.m_2 scope;
    public final UpdateInfo progressHolder;

    public DownloadDialogFactory(h.k_2 appCompatActivity, androidx.lifecycle.m_2 lifecycleCoroutineScope, UpdateInfo updateInfo) {
        this.activity = appCompatActivity;
        this.scope = lifecycleCoroutineScope;
        this.progressHolder = updateInfo;
    }

    @Override
    public final Object a() {
        h.k_2 appCompatActivity = this.activity;
        ProgressBar progressBar = new ProgressBar(appCompatActivity, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 matches the 0–100 percent value that DownloadProgressUpdater writes
        // into the bar.
        progressBar.setMax(100);
        progressBar.setProgressTintList(ColorStateList.valueOf(-2019220));
        TextView textView = new TextView(appCompatActivity);
        textView.setTextColor(-7570520);
        textView.setGravity(17);
        textView.setTextSize(13.0f);
        // patternHolder will hold the job and patternHolder2 the dialog. The button's
        // DismissAction only reads the job holder when pressed, so it can be wired up before the
        // job exists.
        e2.l_2 patternHolder = new e2.l_2();
        e2.l_2 patternHolder2 = new e2.l_2();
        // The final false and the two views are passed to showDialog along with the one button
        // that acts through DismissAction mode 2.
        patternHolder2.i = RemoteHelper.showDialog(appCompatActivity, "نحمّلو في النسخة الجديدة…", null, null, new T1.b_2("بطّل", new DismissAction(patternHolder, 2)), false, U1.i.N(new View[]{progressBar, textView}));
        // The job is stored only after the dialog exists, because UpdateDownloadFlow is given the
        // dialog holder.
        patternHolder.i = j2.z_2.j(this.scope, null, new UpdateDownloadFlow(patternHolder2, appCompatActivity, this.progressHolder, progressBar, textView, null), 3);
        return T1.g_2.c;
    }
}

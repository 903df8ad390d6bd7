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

import androidx.lifecycle.LifecycleCoroutineScope;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DownloadDialogFactory implements Function0<Unit> {
    public final BaseActivity activity;
    public final LifecycleCoroutineScope scope;
    public final UpdateInfo progressHolder;

    public DownloadDialogFactory(BaseActivity appCompatActivity, LifecycleCoroutineScope lifecycleCoroutineScope, UpdateInfo updateInfo) {
        this.activity = appCompatActivity;
        this.scope = lifecycleCoroutineScope;
        this.progressHolder = updateInfo;
    }

    @Override
    public final Unit invoke() {
        BaseActivity appCompatActivity = this.activity;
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
        Ref.ObjectRef patternHolder = new Ref.ObjectRef();
        Ref.ObjectRef patternHolder2 = new Ref.ObjectRef();
        // The final false and the two views are passed to showDialog along with the one button
        // that acts through DismissAction mode 2.
        patternHolder2.element = RemoteHelper.showDialog(appCompatActivity, "نحمّلو في النسخة الجديدة…", null, null, new Pair("بطّل", new DismissAction(patternHolder, 2)), false, ArraysKt.asList(new View[]{progressBar, textView}));
        // The job is stored only after the dialog exists, because UpdateDownloadFlow is given the
        // dialog holder.
        patternHolder.element = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new UpdateDownloadFlow(patternHolder2, appCompatActivity, this.progressHolder, progressBar, textView).run(c));
        return Unit.INSTANCE;
    }
}

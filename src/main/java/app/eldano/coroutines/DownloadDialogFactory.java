/*
 * Builds the progress dialog for downloading an update and starts the download. It creates a
 * horizontal bar and a size label, shows them in a dialog with one action button, then launches
 * UpdateDownloadFlow on the given scope with the dialog, bar and label. Two holders link the
 * dialog and the job, because each needs the other.
 */
package app.eldano.coroutines;

import android.content.res.ColorStateList;
import android.view.Gravity;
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
    public final UpdateInfo updateInfo;

    public DownloadDialogFactory(BaseActivity activity, LifecycleCoroutineScope scope, UpdateInfo updateInfo) {
        this.activity = activity;
        this.scope = scope;
        this.updateInfo = updateInfo;
    }

    @Override
    public final Unit invoke() {
        BaseActivity activity = this.activity;
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 matches the 0–100 percent value that DownloadProgressUpdater writes
        // into the bar.
        progressBar.setMax(100);
        progressBar.setProgressTintList(ColorStateList.valueOf(-2019220));
        TextView sizeLabel = new TextView(activity);
        sizeLabel.setTextColor(-7570520);
        sizeLabel.setGravity(Gravity.CENTER);
        sizeLabel.setTextSize(13.0f);
        // jobHolder will hold the job and dialogHolder the dialog. The button's
        // DismissAction only reads the job holder when pressed, so it can be wired up before the
        // job exists.
        Ref.ObjectRef jobHolder = new Ref.ObjectRef();
        Ref.ObjectRef dialogHolder = new Ref.ObjectRef();
        // The final false and the two views are passed to showDialog along with the one button
        // that acts through DismissAction mode 2.
        dialogHolder.element = RemoteHelper.showDialog(activity, "نحمّلو في النسخة الجديدة…", null, null, new Pair("بطّل", new DismissAction(jobHolder, 2)), false, ArraysKt.asList(new View[]{progressBar, sizeLabel}));
        // The job is stored only after the dialog exists, because UpdateDownloadFlow is given the
        // dialog holder.
        jobHolder.element = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (coroutineScope, continuation) -> new UpdateDownloadFlow(dialogHolder, activity, this.updateInfo, progressBar, sizeLabel).run(continuation));
        return Unit.INSTANCE;
    }
}

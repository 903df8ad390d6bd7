/*
 * Small actions for dialog buttons, chosen by mode. Modes 0 and 1 both dismiss the Dialog held in
 * holder.element, and any other mode cancels the job held there. The holder is read when the
 * action runs, so it may be filled after this object is built.
 */
package app.eldano.coroutines;

import android.app.Dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Job;

public final class DismissAction implements Function0<Unit> {
    public final Ref.ObjectRef holder;
    public final int mode;

    public DismissAction(Ref.ObjectRef holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0:
                Object exitDialog = this.holder.element;
                // A dismiss with an empty holder doesn't return quietly; it ends in a throw.
                if (exitDialog != null) {
                    ((Dialog) exitDialog).dismiss();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("dlg");
                    throw null;
                }
                return Unit.INSTANCE;
            case 1:
                Object accountDialog = this.holder.element;
                if (accountDialog != null) {
                    ((Dialog) accountDialog).dismiss();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("dlg");
                    throw null;
                }
                return Unit.INSTANCE;
            default:
                // In this mode the holder holds a job, not a dialog. An empty holder is skipped,
                // so pressing the button before the job is stored does nothing.
                Job job = (Job) this.holder.element;
                if (job != null) {
                    job.cancel(null);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}

/*
 * Small actions for dialog buttons, chosen by mode. Modes 0 and 1 both dismiss the Dialog held in
 * holder.i, and any other mode passes the job held there to j2.z_2.c. The holder is read when the
 * action runs, so it may be filled after this object is built.
 */
package app.eldano.coroutines;

import android.app.Dialog;

public final class DismissAction implements d2.a_2 {
    public final e2.l_2 holder;
    public final int mode;

    public DismissAction(e2.l_2 patternHolder, int i) {
        this.mode = i;
        this.holder = patternHolder;
    }

    @Override
    public final Object a() {
        switch (this.mode) {
            case 0:
                Object obj = this.holder.i;
                // A dismiss with an empty holder doesn't return quietly; it ends in a throw.
                if (obj != null) {
                    ((Dialog) obj).dismiss();
                } else {
                    e2.g_2.h("dlg");
                    throw null;
                }
                return T1.g_2.c;
            case 1:
                Object obj2 = this.holder.i;
                if (obj2 != null) {
                    ((Dialog) obj2).dismiss();
                } else {
                    e2.g_2.h("dlg");
                    throw null;
                }
                return T1.g_2.c;
            default:
                // In this mode the holder holds a job, not a dialog. An empty holder is skipped,
                // so pressing the button before the job is stored does nothing.
                j2.Z_2 job = (j2.Z_2) this.holder.i;
                if (job != null) {
                    j2.z_2.c(job);
                }
                break;
        }
        return T1.g_2.c;
    }
}

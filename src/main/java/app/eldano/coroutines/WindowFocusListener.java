/*
 * Watches one activity's window focus and calls hideSystemBars with that activity each time the
 * window gains focus. ImmersiveLifecycleCallbacks attaches one of these to every created activity.
 */
package app.eldano.coroutines;

import android.app.Activity;
import android.view.ViewTreeObserver;

import util.UiHelpersKt;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final Activity activity;

    public WindowFocusListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus does nothing; only a gain triggers the call.
        if (hasFocus) {
            UiHelpersKt.hideSystemBars(this.activity);
        }
    }
}

/*
 * Application-wide activity callbacks. A window-focus listener is attached to each created
 * activity, and b_2.z is called with the activity on every resume. The remaining callbacks only
 * pass their arguments to e2.g_2.e.
 */
package app.eldano.coroutines;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorromex.eldano.FlixApp;

public final class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        e2.g_2.e(activity, "a");
        // A new WindowFocusListener is added for each created activity, so focus gains and resumes
        // both lead to b_2.z.
        activity.getWindow().getDecorView().getViewTreeObserver().addOnWindowFocusChangeListener(new WindowFocusListener(activity));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        e2.g_2.e(activity, "a");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        e2.g_2.e(activity, "a");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        e2.g_2.e(activity, "a");
        int i = FlixApp.initToken;
        // Resume calls b_2.z directly, as well as the focus path, so it runs even if no focus
        // change follows.
        android.support.v4.media.session.b_2.z(activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        e2.g_2.e(activity, "a");
        e2.g_2.e(bundle, "b");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        e2.g_2.e(activity, "a");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        e2.g_2.e(activity, "a");
    }
}

/*
 * Base class for the app's activities. On TV-like devices it rescales display density so the long
 * screen edge measures 1280dp. The override in attachBaseContext runs before the activity builds
 * any resources, so the layouts see the adjusted configuration. Phones and tablets keep their
 * normal configuration.
 */
package app.eldano.coroutines;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The screens look up only the views of their own layouts, so Kotlin callers take the result
     * as present (the platform's declaration would make every lookup nullable).
     */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public final void attachBaseContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "newBase");
        // Scale the density down on TV-like devices: television UI mode, or leanback without a touchscreen
        if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION
                || (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                && !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN))) {
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // The target density makes the long edge 1280dp. For a 1920x1080 screen, 1920 * 160 /
            // 1280 = 240 dpi.
            int targetDpi = (int) ((Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 160.0f) / 1280.0f);
            // Density is only ever lowered, never raised, and results below 80 are ignored. A
            // device already at 240 dpi or less is left unchanged.
            if (targetDpi < configuration.densityDpi && targetDpi >= 80) {
                configuration.densityDpi = targetDpi;
                configuration.fontScale = 1.0f;
                // Continuing the example at 240 dpi, the width is 1920 * 160 / 240 = 1280dp and
                // the height is 1080 * 160 / 240 = 720dp.
                configuration.screenWidthDp = (int) ((Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 160.0f) / targetDpi);
                configuration.screenHeightDp = (int) ((Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 160.0f) / targetDpi);
                // The height is taken from the short edge, so it is also the smallest width.
                configuration.smallestScreenWidthDp = configuration.screenHeightDp;
                // The activity gets a new context built from the changed configuration, not a
                // modified copy of the original one.
                context = context.createConfigurationContext(configuration);
                Intrinsics.checkNotNullExpressionValue(context, "createConfigurationContext(...)");
            }
        }
        super.attachBaseContext(context);
    }
}

/*
 * Runs one of two actions for an activity, picked by mode, and is used where a no-argument
 * callback is expected.
 */
package app.eldano.coroutines;

import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;
import com.lorromex.eldano.DetailActivity;
import kotlin.jvm.functions.Function0;

public final class OrientationCheck implements Function0<Object> {
    public final AppCompatActivity owner;
    public final int mode;

    public OrientationCheck(AppCompatActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        AppCompatActivity activity = this.owner;
        switch (this.mode) {
            case 0:
                // Mode 0 answers whether the DetailActivity is in landscape, where the
                // configuration's orientation is ORIENTATION_LANDSCAPE.
                return Boolean.valueOf(((DetailActivity) activity).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            default:
                // Any other mode returns null.
                return null;
        }
    }
}

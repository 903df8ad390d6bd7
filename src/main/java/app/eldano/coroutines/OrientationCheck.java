/*
 * Runs one of two actions for an activity, picked by mode, and is used where a no-argument
 * callback is expected.
 */
package app.eldano.coroutines;

import androidx.appcompat.app.AppCompatActivity;
import com.lorromex.eldano.DetailActivity;
import kotlin.jvm.functions.Function0;

public final class OrientationCheck implements Function0<Object> {
    public final AppCompatActivity owner;
    public final int mode;

    public OrientationCheck(AppCompatActivity appCompatActivity, int i) {
        this.mode = i;
        this.owner = appCompatActivity;
    }

    @Override
    public final Object invoke() {
        AppCompatActivity appCompatActivity = this.owner;
        switch (this.mode) {
            case 0:
                int i = DetailActivity.ZERO;
                // Mode 0 answers whether the DetailActivity is in landscape, where the
                // configuration's orientation value is 2.
                return Boolean.valueOf(((DetailActivity) appCompatActivity).getResources().getConfiguration().orientation == 2);
            default:
                // Any other mode returns null.
                return null;
        }
    }
}

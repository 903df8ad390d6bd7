/*
 * Runs one of two actions for an activity, picked by mode, and is used where a no-argument
 * callback is expected.
 */
package app.eldano.coroutines;

import com.lorromex.eldano.DetailActivity;

public final class OrientationCheck implements d2.a_2 {
    public final h.k_2 owner;
    public final int mode;

    public OrientationCheck(h.k_2 appCompatActivity, int i) {
        this.mode = i;
        this.owner = appCompatActivity;
    }

    @Override
    public final Object a() {
        h.k_2 appCompatActivity = this.owner;
        switch (this.mode) {
            case 0:
                int i = DetailActivity.ZERO;
                // Mode 0 answers whether the DetailActivity is in landscape, where the
                // configuration's orientation value is 2.
                return Boolean.valueOf(((DetailActivity) appCompatActivity).getResources().getConfiguration().orientation == 2);
            default:
                // Any other mode calls reportFullyDrawn and returns null, which is why owner is
                // typed as the base activity class.
                appCompatActivity.reportFullyDrawn();
                return null;
        }
    }
}

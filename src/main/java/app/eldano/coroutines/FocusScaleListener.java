/*
 * On focus, animates a view to 1.08 scale over 150 ms and raises its elevation to 12 dp times the
 * stored density. Losing focus animates back to 1.0 and drops the elevation to zero.
 */
package app.eldano.coroutines;

import android.view.View;

public final class FocusScaleListener implements View.OnFocusChangeListener {
    public final float density;

    public FocusScaleListener(float density) {
        this.density = density;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        v.animate().scaleX(hasFocus ? 1.08f : 1.0f).scaleY(hasFocus ? 1.08f : 1.0f).setDuration(150L).start();
        v.setElevation(hasFocus ? 12 * this.density : 0.0f);
    }
}

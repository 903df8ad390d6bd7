/*
 * Enlarges a view to 106% over 150 ms when it gains focus and restores it on loss.
 */
package app.eldano.coroutines;

import android.view.View;

public final class FlatFocusScaleListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        view.animate().scaleX(hasFocus ? 1.06f : 1f).scaleY(hasFocus ? 1.06f : 1f).setDuration(150).start();
    }
}

package app.eldano.coroutines

import android.view.View
import android.widget.FrameLayout

/**
 * Sets the view's width to `scale` times the frame's width.
 */
class ScaledWidthTask(val view: View, val frame: FrameLayout, val scale: Float) : Runnable {
    override fun run() {
        val lp = view.layoutParams as FrameLayout.LayoutParams
        lp.width = (frame.width * scale).toInt()
        view.layoutParams = lp
        view.requestLayout()
    }
}

/*
 * Click listener of the activation screen. The mode tells apart the view it is attached to:
 * 0 the row of code boxes (the focus goes to the hidden code field), 1 the activate button (the
 * code is submitted), 2 the restore button (the screen turns busy and this device's code is looked
 * up and submitted by submitActivationCodeCoroutine).
 */
package app.eldano.coroutines

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lorromex.eldano.ActivationActivity
import kotlinx.coroutines.launch

class ActivationClickListener(private val activity: ActivationActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.focusInput()
            1 -> activity.submitCode()
            else -> {
                activity.setBusy(true)
                activity.lifecycleScope.launch { activity.submitActivationCodeCoroutine() }
            }
        }
    }
}

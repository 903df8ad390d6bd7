/*
 * Activation uses the stored prefs. On success this screen is replaced by the welcome screen; on
 * failure the form is re-enabled before the error or a fallback message is shown.
 */
package app.eldano.coroutines

import android.content.Intent
import com.lorromex.eldano.ActivationActivity
import com.lorromex.eldano.WelcomeActivity

/**
 * Activates the code with the saved prefs and opens the welcome screen; on failure
 * the form is enabled again and the error message is shown.
 */
suspend fun ActivationActivity.activateDeviceCoroutine(code: String) {
    try {
        RemoteHelper.primary.activateCode(prefs, code)
        startActivity(Intent(this, WelcomeActivity::class.java))
        finish()
    } catch (error: Exception) {
        setBusy(false)
        showMessage(error.message ?: "صار مشكل، عاود.")
    }
}

/*
 * Recovers a subscription code for this device and sends it through the same input field and
 * submit path a user would use; setBusy(false) runs before either branch.
 */
package app.eldano.coroutines

import android.widget.Toast
import app.remote.RemoteApi
import com.lorromex.eldano.ActivationActivity

/**
 * Looks up an existing subscription for this device. If one is found, its code
 * (last 12 digits) is filled in and submitted; otherwise the reason is shown.
 */
suspend fun ActivationActivity.submitActivationCodeCoroutine() {
    val recovered = RemoteApi.restoreSession(prefs)
    setBusy(false)
    val recoveredCode = recovered.code
    val recoveredMessage = recovered.msg
    if (recoveredCode.isNullOrBlank()) {
        showMessage(recoveredMessage ?: "ما لقيناش اشتراك لهالجهاز.")
        return
    }
    if (recoveredMessage != null) Toast.makeText(this, recoveredMessage, Toast.LENGTH_LONG).show()
    // Keeps only digits, then the last 12: "AB-1234-5678-9012-34" gives 345678901234.
    input.setText(recoveredCode.filter(Char::isDigit).takeLast(12))
    submitCode()
}

package app.eldano.coroutines

import android.app.Dialog
import android.content.Intent
import com.lorromex.eldano.ActivationActivity
import com.lorromex.eldano.HomeActivity
import kotlin.jvm.internal.Ref
import storage.AuthStore

/**
 * The second button of the home screen's dialogs. Mode 0 (exit dialog) closes the dialog and
 * leaves the app. Mode 1 (account dialog, change code) closes the dialog, forgets the session and
 * the saved code, and goes back to the activation screen; last_code stays saved.
 */
class LogoutDialogAction(val dialogRef: Ref.ObjectRef<Dialog>, val home: HomeActivity, val mode: Int) : () -> Unit {
    override fun invoke() {
        dialogRef.element.dismiss()
        if (mode == 0) {
            home.finishAffinity()
            return
        }
        RemoteHelper.currentSession = null
        RemoteHelper.currentInfo = null
        RemoteHelper.currentCode = ""
        AuthStore(home).preferences.edit().remove("code").apply()
        home.startActivity(Intent(home, ActivationActivity::class.java))
        home.finish()
    }
}

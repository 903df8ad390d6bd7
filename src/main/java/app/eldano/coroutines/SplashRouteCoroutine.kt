/*
 * Decides where the splash screen sends the user. Every path first waits for the splash's minimum
 * delay, then starts the next activity and finishes the splash.
 */
package app.eldano.coroutines

import android.content.Intent
import storage.AuthStore
import com.lorromex.eldano.ActivationActivity
import com.lorromex.eldano.HomeActivity
import com.lorromex.eldano.SplashActivity

/**
 * Activates the given code after the splash delay, then opens Home on success or the
 * activation page with the error message otherwise.
 */
class SplashRouteCoroutine(
    private val query: String?,
    private val activity: SplashActivity,
    private val repository: AuthStore
) {
    suspend fun run() {
        if (query.isNullOrBlank()) {
            // No code → go to the activation page with no message.
            SplashActivity.awaitMinimumDelay(activity)
            startActivation(null)
            return
        }
        try {
            // If activation throws, its message becomes the activation page's error extra. Home
            // starts only when this call returns normally.
            RemoteHelper.primary.activateCode(repository, query)
            // Wait on the splash, then go to Home.
            SplashActivity.awaitMinimumDelay(activity)
            activity.startActivity(
                Intent(activity, HomeActivity::class.java)
            )
            activity.finish()
        } catch (e: Exception) {
            SplashActivity.awaitMinimumDelay(activity)
            startActivation(e.message)
        }
    }

    /**
     * A null message still puts the "error" extra, holding a null string.
     */
    private fun startActivation(message: String?) {
        activity.startActivity(
            Intent(activity, ActivationActivity::class.java)
                .putExtra("error", message)
        )
        activity.finish()
    }
}

/*
 * Runs the crash report uploader on the IO dispatcher with the application context and suspends
 * until it finishes.
 */
package app.eldano.coroutines

import com.lorromex.eldano.SplashActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SplashInitCoroutine(
    private val activity: SplashActivity
) {

    suspend fun run() {
        val appCtx = activity.applicationContext
        withContext(Dispatchers.IO) {
            CrashReportUploader(appCtx).run()
        }
    }

}

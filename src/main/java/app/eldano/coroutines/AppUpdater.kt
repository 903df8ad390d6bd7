/*
 * Entry points of the in-app update: checkUpdate starts UpdateChecker on the screen's scope,
 * getVersionCode gives the installed version to compare with the offered one, APK_URL_PATTERN is
 * the only form of download address accepted, and installApk hands a downloaded APK (saved by
 * UpdateDownloader under cacheDir/updates) to the platform's package installer through the app's
 * FileProvider.
 */
package app.eldano.coroutines

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.regex.Pattern

object AppUpdater {
    /** An https address of an .apk file, for example https://host/downloads/app-1.0.8.apk. */
    @JvmStatic
    val APK_URL_PATTERN: Pattern = Pattern.compile("https://\\S+\\.apk")

    /** silent = true: started by Home itself, quiet unless an update is to be shown. */
    @JvmStatic
    fun checkUpdate(activity: BaseActivity, scope: LifecycleCoroutineScope, silent: Boolean) {
        scope.launch { UpdateChecker(activity, silent, scope).run() }
    }

    @JvmStatic
    fun getVersionCode(activity: Activity): Long =
        PackageInfoCompat.getLongVersionCode(activity.packageManager.getPackageInfo(activity.packageName, 0))

    @JvmStatic
    fun installApk(activity: Activity, file: File) {
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        activity.startActivity(
            Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }
}

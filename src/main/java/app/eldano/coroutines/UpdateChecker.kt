package app.eldano.coroutines

import androidx.lifecycle.LifecycleCoroutineScope
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * يجلب آخر إصدار في الخلفية، يقارنه بالمثبّت، ويعرض تحديث داخلي لو في جديد.
 * silent=true لا يُزعج لو مفيش تحديث.
 */
class UpdateChecker(val activity: BaseActivity, val silent: Boolean, val scope: LifecycleCoroutineScope) {
    suspend fun run() {
        val info = withContext(Dispatchers.IO) { UpdateFetcher().run() }
        if (activity.isFinishing) return

        // هل في تحديث أحدث واستاهل نعرضه؟
        if (info != null && info.code > AppUpdater.getVersionCode(activity) && AppUpdater.APK_URL_PATTERN.matcher(info.apkUrl).matches() && !info.apkUrl.contains("..") && (!silent || info.popup)) {
            val title  = "نسخة جديدة ${info.name}"
            val notes  = if (info.notes.isBlank()) "تصليحات وتحسينات." else info.notes

            val okButton = Pair("حدّث توا", DownloadDialogFactory(activity, scope, info))
            val laterButton = if (!info.force) {
                Pair("من بعد", NoOpAction())
            } else null

            RemoteHelper.showDialog(activity, title, notes, okButton, laterButton, !info.force, emptyList())
            return
        }

        // ما في تحديث (أو التشييك بصمت)
        if (!silent) {
            if (info == null) Toast.makeText(activity, "ما نجّمناش نثبّتو في التحديث. ثبّت في الإنترنت.", Toast.LENGTH_SHORT).show()
            else Toast.makeText(activity, "عندك آخر نسخة (${activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: ""}) ✓", Toast.LENGTH_SHORT).show()
        }
    }
}

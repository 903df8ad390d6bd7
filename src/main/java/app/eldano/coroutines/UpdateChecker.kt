package app.eldano.coroutines

import android.app.Activity
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * يجلب آخر إصدار في الخلفية، يقارنه بالمثبّت، ويعرض تحديث داخلي لو في جديد.
 * silent=true لا يُزعج لو مفيش تحديث.
 */
class UpdateChecker(val activity: Activity, val silent: Boolean, val lifecycleOwner: androidx.lifecycle.m_2) {
    suspend fun run() {
        val info = withContext(Dispatchers.IO, UpdateFetcher())
        if (activity.isFinishing) return

        // هل في تحديث أحدث واستاهل نعرضه؟
        if (info != null && info.code > AppUpdater.getVersionCode(activity) && AppUpdater.APK_URL_PATTERN.matcher(info.apkUrl).matches() && !info.apkUrl.contains("..") && (!silent || info.showWhenSilent)) {
            val title  = "نسخة جديدة ${info.name}"
            val notes  = if (info.notes.isBlank()) "تصليحات وتحسينات." else info.notes

            val okButton = Pair("حدّث توا", UpdateNowAction(activity, lifecycleOwner, info))
            val laterButton = if (!info.force) {
                Pair("من بعد", LaterAction())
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

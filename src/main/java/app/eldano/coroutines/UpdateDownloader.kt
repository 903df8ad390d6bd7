/*
 * Streams the APK at info.apkUrl into a fresh file under cacheDir/updates. Whenever the
 * whole-number percent changes, it posts that progress to the bar and label on the main thread.
 * The size is capped at MAX_APK, checked both against the declared length and against the bytes
 * actually written. After the loop, a cancelled coroutine throws instead of returning a partial
 * file. When info.sha256 is non-empty, the finished file is hashed and deleted on mismatch.
 */
package app.eldano.coroutines

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import okhttp3.Request
import app.remote.RemoteApi
import kotlin.jvm.internal.Ref
import java.io.File
import java.security.MessageDigest

/** ينزّل الـ APK كامل وما ينتقلش التحديث لو الـ SHA-256 مطابقش. Blocking — استدعِه من IO. */
class UpdateDownloader(val activity: Activity, val info: UpdateInfo, val bar: ProgressBar, val sizeLabel: TextView) {

    suspend fun download(): File {
        val dir = File(activity.cacheDir, "updates").apply { mkdirs() }
        // Clearing the folder first means each run leaves at most this one APK in it.
        dir.listFiles()?.forEach { it.delete() }
        val dest = File(dir, "EldaNo-${info.code}.apk")

        // execute() blocks the calling thread; use closes the response even when one of the checks
        // below throws.
        RemoteApi.httpClient.newCall(Request.Builder().url(info.apkUrl).build()).execute().use { resp ->
            if (!resp.isSuccessful) throw ServerException("HTTP ${resp.code}")
            val body = resp.body ?: throw ServerException("ردّ فارغ", 0)
            // An unknown length is -1, which never trips the cap and makes every pct -1.
            val total = body.contentLength()
            // حد أقصى للحجم: ما نقبلوش ملف أكبر من MAX_APK
            if (total > MAX_APK) throw ServerException("الملف كبير برشا", 0)
            body.byteStream().use { input ->
                dest.outputStream().use { out ->
                    val buf = ByteArray(64 * 1024)
                    var done = 0L
                    // Starting at -1 makes the first known percent always post. With an unknown
                    // length, pct stays -1, equals lastPct, and no progress is ever posted.
                    var lastPct = -1
                    // يوقف القراية لو الكوروتين تلغى
                    while (currentCoroutineContext().isActive) {
                        val n = input.read(buf)
                        if (n < 0) break
                        out.write(buf, 0, n)
                        done += n
                        // This catches servers that omit or understate the length.
                        if (done > MAX_APK) throw ServerException("الملف كبير برشا", 0)
                        // For example, 3,000,000 of 12,000,000 bytes gives 300,000,000 /
                        // 12,000,000 = 25.
                        val pct = if (total > 0) ((done * 100) / total).toInt() else -1
                        if (pct != lastPct) {
                            // A fresh LongRef carries the byte count for this one update.
                            withContext(Dispatchers.Main) { DownloadProgressUpdater(bar, pct, sizeLabel, Ref.LongRef().also { it.element = done }, total, null).run() }
                            lastPct = pct
                        }
                    }
                }
            }
        }
        // A stop during the download ends as a cancellation, before the cut file is checked.
        currentCoroutineContext().ensureActive()

        // تحقّق التكامل بالـ SHA-256 إن متوفر.
        if (info.sha256.isNotEmpty()) {
            val md = MessageDigest.getInstance("SHA-256")
            dest.inputStream().use { input ->
                val buf = ByteArray(64 * 1024)
                var n: Int
                while (input.read(buf).also { n = it } >= 0) md.update(buf, 0, n)
            }
            // This produces two lowercase hex digits per byte, so a match needs info.sha256 in the
            // same lowercase form.
            val got = md.digest().joinToString("") { "%02x".format(it) }
            if (got != info.sha256) {
                // The mismatched file is removed before throwing, so it cannot be installed later.
                dest.delete()
                throw ServerException("الملف موش هو", 0)
            }
        }
        return dest
    }

    /**
     * 150 MiB, which is 157,286,400 bytes.
     */
    private companion object { const val MAX_APK = 150L * 1024 * 1024 }
}

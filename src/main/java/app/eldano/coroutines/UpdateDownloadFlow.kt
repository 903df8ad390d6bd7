/*
 * Runs the update download on the IO dispatcher, then dismisses the dialog held in dialogHolder
 * and passes the file to AppUpdater.installApk. Success, cancellation and any other exception all
 * dismiss that dialog, so dialogHolder.element must be set before run finishes. If it is not, an
 * UninitializedPropertyAccessException replaces the real outcome. Only failures other than
 * cancellation show the error message in a long toast.
 */
package app.eldano.coroutines

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * Downloads the update in the background, closes the dialog and installs the APK.
 * On failure the dialog is closed and the error is shown.
 */
class UpdateDownloadFlow(
    val dialogHolder: Ref.ObjectRef<Dialog>,
    val activity: Activity,
    val updateInfo: UpdateInfo,
    val progressBar: ProgressBar,
    val statusText: TextView,
) {
    suspend fun run() {
        // The cancellation catch must stay before the general Exception catch, because it is a
        // subclass of Exception. It swallows the cancellation, so run returns normally after the
        // dialog closes.
        try {
            val apk = withContext(Dispatchers.IO) {
                // UpdateDownloader switches to Main itself to post progress, so the bar and label
                // may be passed in from here.
                UpdateDownloader(activity, updateInfo, progressBar, statusText).download()
            }
            (dialogHolder.element ?: throw UninitializedPropertyAccessException("lateinit property dlg has not been initialized")).dismiss()
            // Install is reached only after download returned, so an oversized file or a hash
            // mismatch never gets here.
            AppUpdater.installApk(activity, apk)
        } catch (ce: CancellationException) {
            (dialogHolder.element ?: throw UninitializedPropertyAccessException("lateinit property dlg has not been initialized")).dismiss()
        } catch (e: Exception) {
            (dialogHolder.element ?: throw UninitializedPropertyAccessException("lateinit property dlg has not been initialized")).dismiss()
            // A null message leaves only the fixed prefix in the toast.
            Toast.makeText(activity, "التحديث ما كملش: ${e.message ?: ""}",
                Toast.LENGTH_LONG).show()
        }
    }
}

/*
 * Tests the update flow: the offer on Home, the download dialog, the digest check, stopping a
 * download, and the up-to-date message. find() searches a view tree depth first for a given class
 * and, optionally, exact text. shown() applies that search to every dialog that is showing. Two
 * tests build DownloadDialogFactory directly with an UpdateInfo. One of them answers a raw socket
 * only after stop has been pressed, then waits until RemoteApi's client has no running calls. The
 * waits of 500 ms give any late toast or install a chance to appear before the assertions.
 */
package com.lorromex.eldano

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.eldano.coroutines.DownloadDialogFactory
import app.eldano.coroutines.UpdateInfo
import app.remote.RemoteApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    /**
     * When text is given, the match is cast to TextView, so text must only be passed with TextView
     * classes.
     */
    private fun find(v: View, cls: Class<out View>, text: String? = null): View? = when {
        cls.isInstance(v) && (text == null || (v as TextView).text.toString() == text) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), cls, text) }
        else -> null
    }
    private fun shown(text: String): Dialog? = ShadowDialog.getShownDialogs()
        .firstOrNull { it.isShowing && find(it.window!!.decorView, TextView::class.java, text) != null }

    @Test
    fun homeOffersTheNewerVersionAndUpdateNowInstallsTheCheckedDownload() {
        signIn()
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Home checks for an update when it starts and offers version 1.0.8.
        settle { shown("نسخة جديدة 1.0.8") != null }
        val offer = shown("نسخة جديدة 1.0.8")!!
        find(offer.window!!.decorView, TextView::class.java, "حدّث توا")!!.performClick()
        val progress = ShadowDialog.getLatestDialog()
        val bar = find(progress.window!!.decorView, ProgressBar::class.java) as ProgressBar
        var install: Intent? = null
        // The install intent appears only after the download has finished and been checked.
        settle { nextStarted()?.also { install = it } != null }
        val app = RuntimeEnvironment.getApplication()
        val apk = File(app.cacheDir, "updates/EldaNo-108.apk")
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The content URI's updates/EldaNo-108.apk path matches the file under cacheDir/updates.
        assertEquals("content://com.lorromex.eldano.fileprovider/updates/EldaNo-108.apk", install!!.data.toString())
        assertTrue(install!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The saved file has the same bytes as the file the server sends.
        assertTrue(File("stubs/update.apk").readBytes().contentEquals(apk.readBytes()))
        assertEquals(100, bar.progress)
        assertEquals("0 Mo / 0 Mo", (find(progress.window!!.decorView, TextView::class.java, "0 Mo / 0 Mo") as TextView).text)
        // Both dialogs are closed once the install has started.
        assertFalse(offer.isShowing || progress.isShowing)
    }

    @Test
    fun aWrongSha256EndsInTheErrorAndNoInstall() {
        signIn()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // The test expects this digest not to match the downloaded file.
        val info = UpdateInfo(108, "1.0.8", "https://service.example/downloads/eldano-1.0.8.apk", "", false, true, "0".repeat(64))
        // invoke() shows the progress dialog and runs the download in the welcome screen's
        // lifecycleScope.
        DownloadDialogFactory(welcome, welcome.lifecycleScope, info).invoke()
        val progress = ShadowDialog.getLatestDialog()
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("التحديث ما كملش: الملف موش هو", ShadowToast.getTextOfLatestToast())
        assertFalse(progress.isShowing)
        assertNull(nextStarted())
        // After a failed check, no apk is left in the cache.
        assertFalse(File(welcome.cacheDir, "updates/EldaNo-108.apk").exists())
    }

    @Test
    fun stoppingTheDownloadClosesTheDialogWithNoErrorAndNoInstall() {
        signIn()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // The socket is bound on loopback with a backlog of 1. The client's request waits there
        // until accept().
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            val info = UpdateInfo(108, "1.0.8", "http://127.0.0.1:${server.localPort}/eldano-1.0.8.apk", "", false, true, "0".repeat(64))
            DownloadDialogFactory(welcome, welcome.lifecycleScope, info).invoke()
            val progress = ShadowDialog.getLatestDialog()
            find(progress.window!!.decorView, TextView::class.java, "بطّل")!!.performClick()
            // The download asked before the stop is answered only after it.
            server.accept().use {
                // The request is read before a full 200 response with the apk is written.
                it.getInputStream().read(ByteArray(8192))
                it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 321\r\nConnection: close\r\n\r\n".toByteArray() + File("stubs/update.apk").readBytes())
            }
            settle { !progress.isShowing }
            // Every call on the shared client has ended, so the late response has been handled.
            settle { RemoteApi.httpClient.dispatcher.runningCallsCount() == 0 }
        }
        val t = System.currentTimeMillis()
        // The looper runs about half a second longer, so any late toast or install would show up.
        settle { System.currentTimeMillis() - t > 500 }
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted())
    }

    @Test
    fun anOlderOfferShowsNoDialogAndTheAccountRowSaysUpToDate() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        // The installed version is raised to 109, above the 108 on offer.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 109
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.showAccountDialog()
        // The account dialog's install row is the parent of the view with that text, so the click
        // goes to the parent.
        val account = ShadowDialog.getLatestDialog()
        (find(account.window!!.decorView, TextView::class.java, "ثبّت")!!.parent as View).performClick()
        settle { ShadowToast.getTextOfLatestToast() != null && RemoteApi.httpClient.dispatcher.runningCallsCount() == 0 }
        val t = System.currentTimeMillis()
        settle { System.currentTimeMillis() - t > 500 }
        // The toast names the version name 1.0.7 even though the version code was raised.
        assertEquals("عندك آخر نسخة (1.0.7) ✓", ShadowToast.getTextOfLatestToast())
        assertFalse(account.isShowing)
        assertNull(shown("نسخة جديدة 1.0.8"))
    }
}

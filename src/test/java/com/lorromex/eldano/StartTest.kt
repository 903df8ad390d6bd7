/*
 * Tests the start path. Splash routes to the activation screen, and a saved crash report is
 * uploaded at the next start. splashRoute() builds Splash, checks that nothing starts straight
 * away, then polls until it starts one activity and finishes itself. Reading Stub.url first brings
 * the server up before Splash runs. The crash test throws on a spare thread and checks the file
 * CrashHandler writes. It then restores the wrapped handler, lets Splash send the file, and checks
 * the report the server recorded.
 */
package com.lorromex.eldano

import android.content.Intent
import android.os.Looper
import android.view.View
import app.eldano.coroutines.CrashHandler
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.AuthStore
import java.io.File
import java.net.URL

/** The licence stand-in's refusal. */
const val REFUSAL = "التفعيل موش متوفّر في السرفور هذا. الكود ما تقبلش."

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun splashRoute(): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing starts during setup and one idle pass, so the routing decision waits on later
        // work.
        assertNull(nextStarted())
        var next: Intent? = null
        settle { next = nextStarted(); next != null }
        assertTrue(splash.isFinishing)
        return next!!
    }

    @Test
    fun splashOpensActivationWithoutACodeAndShowsTheRefusalWithOne() {
        Stub.url
        val first = splashRoute()
        assertEquals(ActivationActivity::class.java.name, first.component!!.className)
        assertNull(first.getStringExtra("error"))
        // With a code stored, Splash tries it. The refusal then comes back on the activation
        // screen, with the code filled in.
        AuthStore(app).preferences.edit().putString("code", "123456789012").commit()
        val screen = launch<ActivationActivity>(splashRoute())
        assertEquals(REFUSAL, screen.message.text.toString())
        assertEquals(View.VISIBLE, screen.message.visibility)
        assertEquals("123456789012", screen.input.text.toString())
    }

    @Test
    fun aCrashIsSavedThenSentByTheNextSplashAndDeleted() {
        Stub.url
        // The app has installed a CrashHandler as the default handler, so this cast fails if it
        // has not.
        val handler = Thread.getDefaultUncaughtExceptionHandler() as CrashHandler
        // The timestamp makes the tag unique, so exactly one report on the server matches it.
        val tag = "boom-" + System.nanoTime()
        try {
            Thread { throw IllegalStateException(tag) }.apply { start(); join() }
        } finally {
            // The handler that CrashHandler wraps is put back as the default.
            Thread.setDefaultUncaughtExceptionHandler(handler.defaultHandler)
        }
        val file = File(app.filesDir, "crash.txt")
        assertTrue(file.readText().startsWith("java.lang.IllegalStateException: $tag"))
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Once Splash has sent the crash file, it deletes it.
        settle { !file.exists() }
        val reports = JSONArray(URL(Stub.url + "/crash.php").readText())
        // single() fails if no report, or more than one, contains the tag.
        val r = (0 until reports.length()).map(reports::getJSONObject).single { tag in it.getString("trace") }
        // The report carries the saved device id, the version name "1.0.7" and sdk "35".
        assertEquals(listOf(AuthStore(app).deviceId(), "1.0.7", "35"), listOf("stbid", "v", "sdk").map(r::getString))
    }
}

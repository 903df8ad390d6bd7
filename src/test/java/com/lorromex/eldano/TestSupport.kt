/*
 * Test helpers: the stand-in server of stubs/ (started once per JVM, with the eldano.server setting
 * pointing the app at it), waiting for the main looper and other threads, and following the
 * activities a screen starts.
 */
package com.lorromex.eldano

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

object Stub {
    /** The stand-in's base url; the first call starts it. */
    val url: String
        get() = System.getProperty("eldano.server") ?: synchronized(System::class.java) {
            System.getProperty("eldano.server") ?: start()
        }

    private fun start(): String {
        val p = ProcessBuilder("python3", File("stubs/server.py").absolutePath, "0").start()
        Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
        val base = p.inputStream.bufferedReader().readLine().substringAfter("listening on ").trim()
        System.setProperty("eldano.server", base)
        return base
    }
}

/** Runs the main looper (and its clock) until [done] holds, or fails after [seconds]. */
fun settle(seconds: Int = 15, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}

/** The next activity the app asked to start, or null. */
fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** Builds and shows the activity an intent names, as the host would. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> launch(intent: Intent): T =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

/**
 * Begins behind the licence check, as RemoteHelper.activateCode leaves things after a successful
 * activation: a session whose links point at the stand-in's catalogue.
 */
fun signIn(start: Long = 1_700_000_000L, expire: Long = start + 30 * 86_400L) {
    val b = Stub.url + "/api/"
    app.eldano.coroutines.RemoteHelper.currentSession = app.eldano.coroutines.RegisterResult(
        "demo", "demo", "tok", b + "login.php", "", "NovaPlay", start, expire)
    app.eldano.coroutines.RemoteHelper.currentInfo = app.eldano.coroutines.LoginLinks("tok",
        b + "vod_categories.php", b + "vods.php", b + "vod_info.php",
        b + "series_categories.php", b + "series.php", b + "series_info.php")
    app.eldano.coroutines.RemoteHelper.currentCode = "123456789012"
}

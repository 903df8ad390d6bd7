/*
 * The README's start command: Robolectric creates the manifest's Application and starts its
 * MAIN/LAUNCHER activity with the stand-in server running; the screens the app opens are followed
 * until it settles, then the screen showing is printed and drawn to target/start.png.
 */
package com.lorromex.eldano

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun aNewInstallStartsAtTheActivationScreen() {
        Stub.url
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is FlixApp)
        var screen: Activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertTrue(screen is SplashActivity)
        var quiet = 0
        settle { nextStarted()?.let { screen = launch(it); quiet = 0 }; ++quiet > 100 }
        println("showing: " + screen.javaClass.simpleName)
        val view = screen.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/start.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $png")
        assertEquals(ActivationActivity::class.java, screen.javaClass)
    }
}

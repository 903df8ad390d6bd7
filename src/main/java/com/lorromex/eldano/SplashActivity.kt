/*
 * The launcher screen: the logo on a dark background while two jobs run. SplashInitCoroutine sends
 * a crash report left by an earlier run, and SplashRouteCoroutine activates the saved code and
 * opens Home, or the activation screen when there is no code or it fails. The screen stays up at
 * least MIN_SHOWN_MS, counted from onCreate.
 */
package com.lorromex.eldano

import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.eldano.coroutines.BaseActivity
import app.eldano.coroutines.SplashInitCoroutine
import app.eldano.coroutines.SplashRouteCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import storage.AuthStore
import util.dp

class SplashActivity : BaseActivity() {
    /** Uptime at onCreate; awaitMinimumDelay counts from here. */
    var shownAt = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shownAt = SystemClock.uptimeMillis()
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(0xFF0B0A12.toInt())
            addView(
                ImageView(this@SplashActivity).apply { setImageResource(R.drawable.logo_view) },
                FrameLayout.LayoutParams(dp(140f), dp(140f), Gravity.CENTER)
            )
        })

        val store = AuthStore(this)
        // The crash report goes out on its own, so a slow report server never holds up the route.
        lifecycleScope.launch { SplashInitCoroutine(this@SplashActivity).run() }
        lifecycleScope.launch { SplashRouteCoroutine(store.preferences.getString("code", null), this@SplashActivity, store).run() }
    }

    companion object {
        const val MIN_SHOWN_MS = 1000L

        /** Suspends until the splash has been on screen MIN_SHOWN_MS; returns at once after that. */
        suspend fun awaitMinimumDelay(activity: SplashActivity) {
            delay(MIN_SHOWN_MS - (SystemClock.uptimeMillis() - activity.shownAt))
        }
    }
}

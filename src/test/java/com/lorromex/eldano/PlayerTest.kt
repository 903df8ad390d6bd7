/*
 * The player over the stand-in's 12 s WAV streams, started as the app starts it (RemoteHelper.startPlayer).
 */
package com.lorromex.eldano

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.media3.common.Player
import app.eldano.coroutines.Item
import app.eldano.coroutines.Media
import app.eldano.coroutines.RemoteHelper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import storage.PlaybackStore
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * kind defaults to "series". The same URL is also the key PlaybackStore uses for saved
     * positions.
     */
    private fun url(id: String, kind: String = "series") = Stub.url + "/$kind/demo/demo/$id.wav"

    /** Hands the list over from a screen as the app does; returns the player created but not started. */
    private fun open(entry: Item, vararg urls: String): ActivityController<PlayerActivity> {
        // The session is set before startPlayer, so the player opens under a signed-in state.
        signIn()
        val eps = urls.mapIndexed { i, u -> Media(u, "E${i + 1}") }
        // The list is started from a plain activity at index 0. Only create() is run on the
        // player, so tests can inspect it before it starts playing.
        RemoteHelper.startPlayer(Robolectric.buildActivity(Activity::class.java).setup().get(), entry, eps, 0, null, null)
        return Robolectric.buildActivity(PlayerActivity::class.java, nextStarted()).create()
    }

    /**
     * This works like settle but allows up to 20 s. It advances the looper in 20 ms steps with a
     * short sleep, which gives the audio clock real time to move.
     */
    private fun play(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(2)
        }
    }

    /** The position read at the end of a 12 s stream: the host's audio clock may run a little past it. */
    private fun atEnd(ms: Long) = assertTrue("$ms", ms in 12000L..12500L)

    @Test
    fun aListResumesOver5sGoesToTheNextAndClosesAfterTheLast() {
        val (u1, u2) = url("13020101") to url("13020102")
        // 6000 of 12000 is over 5 s, so the first item resumes there. 4000 is not, so the second
        // starts at 0.
        PlaybackStore.save(app, u1, 6000, 12000)
        PlaybackStore.save(app, u2, 4000, 12000)
        val c = open(Item("series", "1302", "S", "", ""), u1, u2)
        val a = c.get()
        val prev = a.epBar.getChildAt(0)
        val next = a.epBar.getChildAt(1)
        // On the first item the previous button is hidden and next is shown, and the screen is
        // held in landscape.
        assertEquals(listOf(6000L, View.GONE, View.VISIBLE, "E1", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
            listOf(a.player.currentPosition, prev.visibility, next.visibility, a.subText.text, a.requestedOrientation))
        next.performClick()
        // On the last item the buttons swap: previous is shown and next is hidden.
        assertEquals(listOf(1, 0L, View.VISIBLE, View.GONE, "E2", u2),
            listOf(a.currentIndex, a.player.currentPosition, prev.visibility, next.visibility, a.subText.text,
                a.player.currentMediaItem!!.localConfiguration!!.uri.toString()))
        c.start().resume().visible()
        // After the last item ends, the activity finishes itself.
        play { a.isFinishing }
        // The ended item is saved with position 0, while its duration stays near 12 s.
        assertEquals(0L, PlaybackStore.getPosition(app, u2))
        atEnd(PlaybackStore.getDuration(app, u2))
    }

    @Test
    fun savingKeepsHistoryNewestFirstAtMost20WithoutNearlyFinishedMovies() {
        val old = JSONArray()
        // The old history has 21 entries. Entry 0 is the "vod" with id x0, and entry 10 shares id
        // 1302 with the series about to be played.
        for (i in 0..20) old.put(JSONObject().put("t", if (i == 0) "vod" else "series").put("i", if (i == 10) "1302" else "x$i")
            .put("n", "N").put("p", "").put("vu", "").put("l", "").put("u", "u$i").put("pos", 1).put("dur", 2))
        app.getSharedPreferences("eldano_memory", 0).edit().putString("history", old.toString()).apply()
        val (u1, u2) = url("13020101") to url("13020102")
        val s = open(Item("series", "1302", "S", "", ""), u1, u2).start().resume().visible()
        play { s.get().isFinishing }
        assertEquals(1, s.get().currentIndex)
        atEnd(PlaybackStore.getDuration(app, u1))
        s.pause().stop().destroy()
        var h = PlaybackStore.loadHistory(app)
        // The played series moves to the front, ahead of x0.
        assertEquals(listOf("1302", "x0"), h.take(2).map { it.item.id })
        // The size works out as 21 old entries, minus the duplicate 1302, plus the new one, which
        // gives 21, capped to 20. The front entry points at E2, the last item played.
        assertEquals(listOf(20, 1, "E2", u2), listOf(h.size, h.count { it.item.id == "1302" }, h[0].label, h[0].url))
        atEnd(h[0].position)
        val mu = url("101", "movie")
        // The movie reuses id x0 and plays to its end.
        val m = open(Item("vod", "x0", "M", "", mu), mu).start().resume().visible()
        play { m.get().isFinishing }
        m.pause().stop().destroy()
        h = PlaybackStore.loadHistory(app)
        // x0 is dropped and not added back, because the movie finished, so 20 entries become 19
        // with 1302 still first.
        assertEquals(listOf(19, "1302", 0), listOf(h.size, h[0].item.id, h.count { it.item.id == "x0" }))
    }

    @Test
    fun centerTogglesPlayAndLeftRightSeek10s() {
        val mu = url("101", "movie")
        val c = open(Item("vod", "101", "M", "", mu), mu)
        val a = c.get()
        // The controls are hidden before each key, and the key must be reported as handled by the
        // activity.
        fun key(code: Int) {
            a.playerView.hideController()
            assertTrue(a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code)))
        }
        // Before start, the centre key turns playWhenReady off.
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertFalse(a.player.playWhenReady)
        c.start().resume().visible()
        play { a.player.playbackState == Player.STATE_READY }
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        // Right moves from 0 to 10000, and left brings it back to 0.
        assertEquals(10000L, a.player.currentPosition)
        key(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(0L, a.player.currentPosition)
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(a.player.playWhenReady)
    }

    @Test
    fun anUnreachableStreamShowsAToastAndDestroyReleasesThePlayer() {
        // The port is bound and then closed straight away, so nothing listens on it and the
        // connection fails.
        val port = ServerSocket(0).use { it.localPort }
        val c = open(Item("vod", "1", "M", "", ""), "http://127.0.0.1:$port/movie/a/b/1.wav").start().resume().visible()
        play { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("الفيديو ما خدمش. عاود بعد شوية.", ShadowToast.getTextOfLatestToast())
        c.pause().stop().destroy()
        // Destroying the activity releases the player.
        assertTrue(c.get().player.isReleased)
    }
}

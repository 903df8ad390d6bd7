/*
 * Issue 7: My list toggled on the detail screen and the continue-watching card on Home, both read
 * back through PlaybackStore; and the rule that saves an ended item as finished.
 */
package com.lorromex.eldano

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.eldano.coroutines.PosterAdapter
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.PlaybackStore

@RunWith(RobolectricTestRunner::class)
class MyListTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val movie get() = Stub.url + "/movie/demo/demo/101.wav"

    private fun listButton(a: DetailActivity) = a.info.labels().first { it.text.endsWith("قائمتي") }

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup()

    @Test
    fun theListButtonAddsInFrontAndRemovesFromHomesRow() {
        signIn()
        val m = launch<DetailActivity>(detailIntent("vod", "101", movie))
        listButton(m).performClick()
        assertEquals("✓ في قائمتي", listButton(m).text.toString())
        listButton(launch(detailIntent("series", "1101"))).performClick()
        val h = home()
        val rows = h.get().topRows
        assertEquals("قائمتي", rows.labels()[0].text.toString())
        // This lambda reads the adapter again on each call, so after pause and resume it reports
        // the list Home holds then.
        val row = { ((rows.getChildAt(1) as RecyclerView).adapter as PosterAdapter).items.map { it.id } }
        assertEquals(listOf("1101", "101"), row())
        listButton(m).performClick()
        assertEquals("+ قائمتي", listButton(m).text.toString())
        // The row is checked only after pause and resume, so the removal is expected to show once
        // Home resumes, not while it is still in view.
        h.pause().resume()
        assertEquals(listOf("1101"), row())
    }

    @Test
    fun aHistoryRecordShowsAContinueCardThatOpensTheDetailScreenAndResumes() {
        signIn()
        // With 5,880,000 of 6,120,000 ms watched, 240,000 ms are left, which is the 4 in the
        // card's third label.
        PlaybackStore.save(ctx, movie, 5_880_000, 6_120_000)
        val rec = JSONObject().put("t", "vod").put("i", "101").put("n", "أحلام").put("p", "").put("vu", movie)
            .put("l", "").put("u", movie).put("pos", 5_880_000).put("dur", 6_120_000)
        // The record goes into the same preferences file and key that PlaybackStore.loadHistory
        // reads. commit() writes synchronously, so the record is in place before Home is built.
        ctx.getSharedPreferences("eldano_memory", 0).edit().putString("history", JSONArray().put(rec).toString()).commit()
        val rows = home().get().topRows
        // Idling the main looper lets the row's RecyclerView lay out its children, so
        // getChildAt(0) returns the card.
        shadowOf(Looper.getMainLooper()).idle()
        val card = (rows.getChildAt(1) as RecyclerView).getChildAt(0)
        assertEquals(listOf("كمّل من وين وقفت", "أحلام", "باقي 4 دق"), rows.labels().take(3).map { it.text.toString() })
        // Any activities started earlier are drained here, so the next nextStarted() returns the
        // intent from the card's click.
        while (nextStarted() != null) Unit
        card.performClick()
        val d = launch<DetailActivity>(nextStarted()!!)
        var player: android.content.Intent? = null
        // The player is started some time after the detail screen opens, so this loop polls for
        // it.
        settle { player = nextStarted(); player != null }
        assertEquals(PlayerActivity::class.java.name to "كمّل الفيلم", player!!.component!!.className to d.playText.text.toString())
        assertEquals(listOf(movie), PlayerActivity.pendingEpisodes.map { it.url })
        val p = Robolectric.buildActivity(PlayerActivity::class.java, player).setup()
        assertTrue(p.get().player.playWhenReady)
        assertEquals(movie, p.get().player.currentMediaItem!!.localConfiguration!!.uri.toString())
        p.pause().stop().destroy()
    }

    @Test
    fun saveKeepsThePositionUntilLittleIsLeft() {
        // Each call saves a position and reads it back, so the value returned is what
        // PlaybackStore kept.
        val left = { pos: Long, dur: Long -> PlaybackStore.save(ctx, movie, pos, dur); PlaybackStore.getPosition(ctx, movie) }
        // Case by case: 6,060,000 of 6,120,000 leaves 60,000 ms and is stored as 0. 5,880,000
        // leaves 240,000 ms and is kept. 11,500 of 12,000 leaves 500 ms and is stored as 0. 6,000
        // of 12,000 is kept. 5,000 with a duration of 0 is also kept.
        assertEquals(listOf(0L, 5_880_000L, 0L, 6_000L, 5_000L),
            listOf(left(6_060_000, 6_120_000), left(5_880_000, 6_120_000), left(11_500, 12_000), left(6_000, 12_000), left(5_000, 0)))
        // A position equal to the duration is stored as 0, while the duration itself is still
        // kept.
        assertEquals(0L to 6_120_000L, left(6_120_000, 6_120_000) to PlaybackStore.getDuration(ctx, movie))
    }
}

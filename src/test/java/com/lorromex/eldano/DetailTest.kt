/*
 * Issue 10: the detail screen of a movie and of a series, behind the licence check, with the
 * stand-in's catalogue; the player is followed through the intent and the pending playlist.
 */
package com.lorromex.eldano

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.PlaybackStore

/** Every TextView under this view, depth first. */
internal fun View.labels(): List<TextView> = when (this) {
    is TextView -> listOf(this)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).labels() }
    else -> emptyList()
}

/** The intent HomeActivity.openDetail sends for an item of the stand-in. */
internal fun detailIntent(t: String, i: String, u: String = "") =
    Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java)
        .putExtra("t", t).putExtra("i", i).putExtra("n", "N$i").putExtra("u", u)

/**
 * Runs against the stub server's catalogue: each test first calls signIn, then drives
 * DetailActivity through the intent HomeActivity would send.
 */
@RunWith(RobolectricTestRunner::class)
class DetailTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test
    fun aMovieShowsItsTagsAndPlotAndPlaysWithContinueWording() {
        signIn()
        val url = Stub.url + "/movie/demo/demo/101.wav"
        val c = Robolectric.buildActivity(DetailActivity::class.java, detailIntent("vod", "101", url)).setup()
        val a = c.get()
        // The tags and plot are only read after the loader view is GONE, so the catalogue answer
        // has been applied.
        settle { a.info.findViewWithTag<View>("loader").visibility == View.GONE }
        // The runtime tag 01:42:00 is 6,120,000 ms, the same duration saved as the total below.
        assertEquals(listOf("فيلم", "Drame", "2019", "01:42:00"),
            a.info.findViewWithTag<View>("tags").labels().map { it.text.toString() })
        val plot = a.info.findViewWithTag<TextView>("plot")
        assertEquals("حكاية عايلة في قلب المدينة العتيقة." to View.VISIBLE, plot.text.toString() to plot.visibility)
        assertEquals("شغّل الفيلم", a.playText.text.toString())
        // Saves 600,000 of 6,120,000 ms, ten minutes into a 102-minute film, so there is progress
        // to resume.
        PlaybackStore.save(ctx, url, 600_000, 6_120_000)
        // Pausing and resuming makes the screen read the stored progress again; the label only
        // switches to the continue wording after this.
        c.pause().resume()
        assertEquals("كمّل الفيلم", a.playText.text.toString())
        a.playBtn.performClick()
        // nextStarted pops the intent, so a later call sees only newer starts.
        assertEquals(PlayerActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals(listOf(url), PlayerActivity.pendingEpisodes.map { it.url })
    }

    // Opens series 1101 and waits until its episode list has arrived; the list covers both
    // seasons.
    private fun series(): DetailActivity {
        signIn()
        val a = Robolectric.buildActivity(DetailActivity::class.java, detailIntent("series", "1101")).setup().get()
        settle { a.episodes.isNotEmpty() }
        return a
    }

    // Clicks play and checks that the pending playlist is the screen's whole episode list and that
    // the intent names series 1101; returns the intent's index into that list, or -1 if it has
    // none.
    private fun DetailActivity.play(): Int {
        playBtn.performClick()
        val i = nextStarted()!!
        assertEquals(episodes.map { it.url }, PlayerActivity.pendingEpisodes.map { it.url })
        assertEquals("1101", i.getStringExtra("serie"))
        return i.getIntExtra("index", -1)
    }

    @Test
    fun aSeriesShowsBothSeasonsAndAChipSwitchesTheRows() {
        val a = series()
        val chips = a.seasonsRow.labels()
        assertEquals(listOf("الموسم 1", "الموسم 2"), chips.map { it.text.toString() })
        assertEquals(1 to 3, a.selectedSeason to a.episodesBox.childCount)
        assertEquals("الحلقة 3", (a.episodesBox.getChildAt(2) as LinearLayout).labels()[0].text.toString())
        chips[1].performClick()
        assertEquals(2 to 2, a.selectedSeason to a.episodesBox.childCount)
        // With no remembered episode, play starts at index 0 of the whole list even though season
        // 2's chip is selected.
        assertEquals(0, a.play())
    }

    @Test
    fun playResumesTheLastEpisodeOrTheNextAfterAFinishedOne() {
        // Builds an episode url from season and number padded to two digits, so ep(1, 2) ends in
        // 11010102.wav.
        val ep = { s: Int, n: Int -> "%s/series/demo/demo/1101%02d%02d.wav".format(Stub.url, s, n) }
        val mem = ctx.getSharedPreferences("eldano_memory", 0)
        // commit writes synchronously, so the activity built next already sees last_1101.
        mem.edit().putString("last_1101", ep(1, 2)).commit()
        PlaybackStore.save(ctx, ep(1, 2), 1_800_000, 2_700_000)
        val a = series()
        assertEquals(1 to "كمّل الحلقة 2", a.selectedSeason to a.playText.text.toString())
        // 2,700,000 − 1,800,000 ms leaves 900,000 ms, shown as 15 minutes on the second episode
        // row.
        assertEquals("باقي 15 دق", a.episodesBox.getChildAt(1).labels()[1].text.toString())
        assertEquals(1, a.play())
        PlaybackStore.save(ctx, ep(1, 2), 2_700_000, 2_700_000)
        // Once episode 2 is saved as finished, play moves on to the next index, 2.
        assertEquals(2, a.play())
        mem.edit().putString("last_1101", ep(1, 3)).commit()
        PlaybackStore.save(ctx, ep(1, 3), 2_700_000, 2_700_000)
        // A finished last episode of season 1 (index 2) continues at season 2's first, index 3.
        assertEquals(3, a.play())
        mem.edit().putString("last_1101", ep(2, 2)).commit()
        PlaybackStore.save(ctx, ep(2, 2), 2_700_000, 2_700_000)
        // A finished final episode has no next one, so the index stays at 4.
        assertEquals(4, a.play())
    }
}

/*
 * Tests HomeActivity against the stub catalogue after signIn. loaded builds the screen and waits
 * for every poster row. The helpers then read the rows container, whose LinearLayout headers hold
 * a title TextView and whose RecyclerView rows hold a PosterAdapter. Clicks are followed through
 * the intents that nextStarted pops. Two tests call RemoteApi directly or clear the session to
 * check error paths.
 */
package com.lorromex.eldano

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.eldano.coroutines.Category
import app.eldano.coroutines.LoginLinks
import app.eldano.coroutines.PosterAdapter
import app.eldano.coroutines.RemoteHelper
import app.remote.RemoteApi
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private fun loaded(): HomeActivity {
        val h = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The non-empty check matters: all on an empty list is true, so without it settle would
        // return before any row existed.
        settle { h.adapters().let { it.isNotEmpty() && it.all { a -> a.loaded } } }
        return h
    }
    private fun HomeActivity.kids() = (0 until rows.childCount).map { rows.getChildAt(it) }
    private fun HomeActivity.adapters() = kids().filterIsInstance<RecyclerView>().map { it.adapter as PosterAdapter }
    /**
     * Keeps each header's text before the first " |" and joins the titles with commas.
     */
    private fun HomeActivity.titles() = kids().filterIsInstance<LinearLayout>()
        .joinToString(",") { (it.getChildAt(0) as TextView).text.split(" |")[0] }
    /**
     * Returns the started class name followed by the t, i, n, p and u extras, with null for any
     * extra the intent lacks.
     */
    private fun opened(v: View): List<String?> {
        v.performClick()
        val i = nextStarted()!!
        return listOf(i.component!!.className) + listOf("t", "i", "n", "p", "u").map { i.getStringExtra(it) }
    }

    @Test
    fun rowsLoadInterleavedWithoutTheAdultCategory() {
        signIn()
        val h = loaded()
        assertEquals("Séries tunisiennes,Films tunisiens,Séries animées,Dessins animés,Séries arabes,Films arabes", h.titles())
        // Item 1101 sits in two rows, so the same item may appear in more than one row.
        assertEquals(listOf("1101,1102", "101,102,103", "1201,1202", "201,202,203", "1101,1301,1302", "101,301,302,303"),
            h.adapters().map { it.items.joinToString(",") { i -> i.id } })
    }

    @Test
    fun eachChipShowsOnlyItsRows() {
        signIn()
        val h = loaded()
        // Each chip click rebuilds the visible rows; the category name is the assertion message,
        // so a failure names the chip.
        mapOf(Category.FILMS to "Films tunisiens,Dessins animés,Films arabes",
            Category.SERIES to "Séries tunisiennes,Séries animées,Séries arabes",
            Category.TUNISIEN to "Séries tunisiennes,Films tunisiens",
            Category.KIDS to "Séries animées,Dessins animés",
            Category.ALL to "Séries tunisiennes,Films tunisiens,Séries animées,Dessins animés,Séries arabes,Films arabes")
            .forEach { (c, want) -> h.categoryTabs[c]!!.performClick(); assertEquals(c.name, want, h.titles()) }
    }

    @Test
    fun posterAndHeroOpenTheirItem() {
        signIn()
        val h = loaded()
        // Child 3 is the RecyclerView whose poster at position 1 is film 102.
        val row = h.rows.getChildAt(3) as RecyclerView
        // Waits until the RecyclerView has laid out at least two posters, so child 1 exists.
        settle { row.childCount > 1 }
        // Drains any intent started earlier, so opened reads only the one its click starts.
        nextStarted()
        val b = Stub.url
        assertEquals(listOf(DetailActivity::class.java.name, "vod", "102", "Le Port de Bizerte", "$b/posters/blue.png", "$b/movie/demo/demo/102.wav"), opened(row.getChildAt(1)))
        val info = h.heroBox.getChildAt(1) as LinearLayout
        settle { (h.heroBox.getChildAt(0) as ImageView).drawable != null }
        assertEquals("دار الأَمَان", (info.getChildAt(1) as TextView).text)
        // The hero's button opens series 1101 with an empty u extra, while the film above carried
        // its media url.
        assertEquals(listOf(DetailActivity::class.java.name, "series", "1101", "دار الأَمَان", "$b/posters/purple.png", ""), opened(info.getChildAt(3)))
    }

    @Test
    @Config(qualifiers = "ar-xlarge-land")
    fun onAnArabicTabletNoContentLiesUnderTheStrip() {
        signIn()
        val h = loaded()
        // The horizontal pixel range a view covers on screen.
        fun span(v: View) = IntArray(2).also(v::getLocationOnScreen)[0].let { it until it + v.width }
        val strip = span(h.navBar)
        // On this right-to-left tablet layout, the strip must start at x 0 and have a width.
        assertTrue(strip.toString(), strip.first == 0 && !strip.isEmpty())
        val content = h.heroBox.parent as LinearLayout
        (0 until content.childCount).map { content.getChildAt(it) }.filter { it.visibility == View.VISIBLE }.map(::span)
            .forEach { assertTrue("$it $strip", it.first > strip.last) }
    }

    @Test
    fun unreachableCatalogueShowsTheError() {
        signIn()
        // Binding port 0 and closing the socket yields a free port on which nothing listens, so
        // every catalogue request is refused.
        val port = ServerSocket(0).use { it.localPort }
        val b = "http://127.0.0.1:$port/api/"
        RemoteHelper.currentInfo = LoginLinks("tok", b + "vod_categories.php", b + "vods.php", b + "vod_info.php",
            b + "series_categories.php", b + "series.php", b + "series_info.php")
        val h = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle { h.loadingBar.visibility == View.GONE }
        // The error is the last child of rows and must name the unreachable port.
        val msg = (h.kids().last() as TextView).text.toString()
        assertTrue(msg, msg.contains("$port"))
    }

    @Test
    fun aServerErrorIsNotKeptAsTheCatalogue() {
        signIn()
        var calls = 0
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { x ->
                val (code, body) = if (calls++ == 0) 503 to "busy" else 200 to """[{"catId":"1","catName":"Films"}]"""
                // body.length serves as the byte count because both bodies are ASCII.
                x.sendResponseHeaders(code, body.length.toLong()); x.responseBody.use { it.write(body.toByteArray()) }
            }
            start()
        }
        val link = "http://127.0.0.1:${server.address.port}/cats.php"
        runBlocking {
            // The first call fails on the 503; the second returning Films shows the failure was
            // not stored as the result.
            assertTrue(runCatching { RemoteApi.getCategories(link) }.isFailure)
            assertEquals(listOf("Films"), RemoteApi.getCategories(link).map { it.name })
        }
        server.stop(0)
    }

    @Test
    fun withoutSessionHomeHandsOverToSplash() {
        // Starts the stub server before any activity is built.
        Stub.url
        RemoteHelper.currentInfo = null
        val h = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals(SplashActivity::class.java.name, nextStarted()!!.component!!.className)
        // Without a session, HomeActivity starts SplashActivity and finishes itself.
        assertTrue(h.isFinishing)
    }
}

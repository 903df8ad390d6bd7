/*
 * Tests the search screen against the catalogue served by the server that signIn's links point at.
 * open() builds the screen and waits until allItems is loaded. type() sets the query and waits for
 * the job that the text change starts. The first test clears RemoteHelper.cachedList, so the
 * catalogue is fetched once and a second screen shares the same list. The second test submits
 * through the keyboard action and follows the card click to the detail intent.
 */
package com.lorromex.eldano

import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import app.eldano.coroutines.RemoteHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private fun open(): SearchActivity {
        val s = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // allItems stays null until the catalogue has loaded.
        settle { s.allItems != null }
        return s
    }
    private fun SearchActivity.type(q: String): List<String> {
        input.setText(q)
        // setText is expected to start a job, and its completion means the results are filtered.
        // job!! throws if no job was started.
        settle(2) { job!!.isCompleted }
        return results.items.map { it.title }
    }

    @Test
    fun loadsTheCatalogueOnceAndFindsTitlesAsTyped() {
        signIn()
        // The shared cache is cleared, so this test triggers the load itself.
        RemoteHelper.cachedList = null
        val s = open()
        assertEquals(15, s.allItems!!.size)
        assertEquals("15 فيلم ومسلسل. اكتب حرفين ولا أكثر.", s.status.text.toString())
        assertEquals(100, s.loader.progress)
        // An unmarked query finds a title written with marks, and a single-letter query finds
        // nothing.
        assertEquals(listOf("أَحْلَام المدينة"), s.type("احلام"))
        assertEquals(listOf("آخر الليل"), s.type("اخر الليل"))
        assertEquals(emptyList<String>(), s.type("أَ"))
        // "RT DE" matches both titles regardless of case. Each title contains both terms, though
        // not always together.
        assertEquals(listOf("Le Port de Bizerte", "Desert Stars"), s.type("RT DE"))
        // A second screen gets the very same list object, so the catalogue was not loaded again.
        assertSame(s.allItems, open().allItems)
    }

    @Test
    fun theKeyboardActionFiltersAtOnceAndACardOpensItsDetail() {
        signIn()
        val s = open()
        s.input.setText("ابن")
        // The editor action filters at once, without waiting for the text job.
        s.input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf("إِبْن الحومة"), s.results.items.map { it.title })
        // The results grid is the fifth child of the screen's root layout.
        val grid = (s.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(4) as RecyclerView
        settle { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val i = nextStarted()!!
        assertEquals(DetailActivity::class.java.name, i.component!!.className)
        // The intent from a search card carries autoplay false.
        assertEquals(listOf("vod", "103", "إِبْن الحومة", false),
            listOf(i.getStringExtra("t"), i.getStringExtra("i"), i.getStringExtra("n"), i.getBooleanExtra("autoplay", true)))
    }
}

/*
 * Fetches VOD categories, then series categories, and tags each category with its kind. It
 * interleaves them into allCategories, then builds the hero and the rows. Any exception along the way
 * hides the loader and appends an error label to the rows.
 */
package app.eldano.coroutines

import android.view.Gravity
import android.view.View
import app.remote.RemoteApi
import com.lorromex.eldano.HomeActivity
import util.dp

/**
 * Loads the VOD and series categories, interleaves them (series row, VOD row,
 * series row, VOD row …) into [HomeActivity.allCategories] and then builds the screen.
 * On failure the loader is hidden and the error message is shown in the rows.
 */
suspend fun HomeActivity.loadHomeCoroutine() {
    try {
        val vodCategories = RemoteApi.getCategories(RemoteApi.getSession().catVodLink)
        val vodTagged = ArrayList<Pair<String, CategoryEntry>>(vodCategories.size)
        for (category in vodCategories) {
            vodTagged.add("vod" to category)
        }

        val seriesCategories = RemoteApi.getCategories(RemoteApi.getSession().catSeriesLink)
        val seriesTagged = ArrayList<Pair<String, CategoryEntry>>(seriesCategories.size)
        for (category in seriesCategories) {
            seriesTagged.add("series" to category)
        }

        val mixed = ArrayList<Pair<String, CategoryEntry>>()
        // Loops up to the longer list so leftover categories are still appended: vod [A,B,C] and
        // series [X] give X, A, B, C.
        val longerSize = maxOf(vodTagged.size, seriesTagged.size)
        for (index in 0 until longerSize) {
            seriesTagged.getOrNull(index)?.let { mixed.add(it) }
            vodTagged.getOrNull(index)?.let { mixed.add(it) }
        }
        allCategories = mixed

        // Runs only after allCategories is assigned, and an exception thrown here is handled by the
        // same catch.
        loadHero()
        loadRows()
    } catch (error: Exception) {
        loadingBar.visibility = View.GONE
        val message = error.message ?: "صار مشكل."
        val errorLabel = createTextView(message, 15f, 0xFFE1306C.toInt(), 0).apply {
            setPadding(0, dp(30f), 0, 0); gravity = Gravity.CENTER
        }
        rows.addView(errorLabel)
    }
}

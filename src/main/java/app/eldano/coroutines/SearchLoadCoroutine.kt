/*
 * Loads every item with progress reported to the activity, stores the items, hides the loader,
 * shows the count and applies the filter. Any exception shows its message as the status instead.
 */
package app.eldano.coroutines

import android.view.View
import com.lorromex.eldano.SearchActivity

suspend fun loadSearch(
    searchActivity: SearchActivity,
) {
    try {
        val items = RemoteHelper.primary.loadItems(SearchProgressCallback(searchActivity))
        searchActivity.allItems = items
        searchActivity.loader.visibility = View.GONE
        searchActivity.status.text = searchActivity.allItems!!.size.toString() + " فيلم ومسلسل. اكتب حرفين ولا أكثر."
        searchActivity.applyFilter()
    } catch (e: Exception) {
        searchActivity.status.text = e.message
    }
}

/*
 * Waits 300 ms, then reapplies the activity's filter; cancelling the coroutine during the wait
 * skips it.
 */
package app.eldano.coroutines

import com.lorromex.eldano.SearchActivity
import kotlinx.coroutines.delay

suspend fun delaySearch(
    searchActivity: SearchActivity
) {
    delay(300L)
    searchActivity.applyFilter()
}

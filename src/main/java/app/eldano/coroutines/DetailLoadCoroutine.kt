/*
 * Picks how the detail screen loads: series items load their episodes, and every other type loads
 * details.
 */
package app.eldano.coroutines

import com.lorromex.eldano.DetailActivity

class DetailLoadCoroutine(private val activity: DetailActivity) {

    suspend fun run() {
        if (activity.item.type == "series") {
            activity.loadEpisodes()
        } else {
            activity.loadDetails()
        }
    }

}

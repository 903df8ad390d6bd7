/*
 * Joins a playback room for the chosen episode and starts the player with the room code and role
 * it returns. Any exception, including an index outside the episode list, is shown as a long
 * toast.
 */
package app.eldano.coroutines

import android.widget.Toast
import com.lorromex.eldano.DetailActivity

class PlayEpisodeCoroutine(
    private val activity: DetailActivity,
    private val episodes: List<Media>,
    private val index: Int
) {

    suspend fun run() {
        try {
            val item = activity.item
            val (roomCode, role) = RemoteHelper.primary.joinRoom(
                activity, item, episodes[index].url, episodes[index].label
            )
            RemoteHelper.startPlayer(activity, activity.item, episodes, index, roomCode, role)
        } catch (e: Exception) {
            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
        }
    }

}

/*
 * Joins a party by code: the room's state supplies a stream URL, rewritten before use, and a
 * label. The player opens them as a one-item playlist at index 0 with the party code attached, and
 * this screen closes.
 */
package app.eldano.coroutines

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.lorromex.eldano.PartyJoinActivity

/**
 * Fetches the party's current state and opens the player on its stream; on failure
 * the progress bar is hidden and the error message is shown.
 */
suspend fun PartyJoinActivity.joinPartyCoroutine(code: String, progressBar: ProgressBar, errorView: TextView) {
    try {
        val state = RemoteHelper.primary.fetchState(this, code)
        RemoteHelper.startPlayer(this, state.item, listOf(Media(RemoteHelper.rewriteUrl(state.url), state.label)), 0, code, null)
        finish()
    } catch (error: Exception) {
        progressBar.visibility = View.GONE
        errorView.text = error.message
        errorView.visibility = View.VISIBLE
    }
}

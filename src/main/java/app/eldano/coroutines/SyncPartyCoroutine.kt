/*
 * Runs one watch-party sync step: a device with a room key pushes its playback state, otherwise it
 * pulls the room state and converges to it.
 */
package app.eldano.coroutines

import com.lorromex.eldano.PlayerActivity
import kotlin.math.abs

/** Leader broadcasts its state; every follower pulls the room and converges. */
suspend fun PlayerActivity.syncPartyCoroutine(code: String) {
    try {
        val room = roomKey
        if (room != null) {
            val members = RemoteHelper.primary.pushPlayback(
                code,
                room,
                player.currentPosition,
                player.isPlaying,
                episodes[currentIndex].url,
                episodes[currentIndex].label,
            )
            // The count includes this device, so 3 members shows 2 others; 1 or fewer prompts
            // sharing the code.
            roomLabel.text = "سهرية · الكود $code · ${if (members > 1) "${members - 1} معاك" else "ابعث الكود لصحابك"}"
        } else {
            val follow = RemoteHelper.primary.fetchState(this, code)
            val rewrittenUrl = RemoteHelper.rewriteUrl(follow.url)
            // Switch to the room's stream when it differs from the current one.
            if (rewrittenUrl != episodes[currentIndex].url) {
                episodes = listOf(Media(rewrittenUrl, follow.label))
                currentIndex = 0
                loadCurrentEpisode()
            }
            // Position 10000 at 5000, now 8000, playing gives 13000; a player at 15000 is within
            // the 4000 ms tolerance and isn't seeked.
            val target = follow.position + if (follow.playing) follow.now - follow.at else 0L
            if (abs(player.currentPosition - target) > 4000L) player.seekTo(target)
            player.playWhenReady = follow.playing
            roomLabel.text = "سهرية · ${follow.members} يتفرّجو مع بعضهم"
        }
    } catch (error: Exception) {
        // A failed push leaves the leader's badge unchanged.
        if (roomKey == null) roomLabel.text = error.message ?: "السهرية وفات"
    } finally {
        // Reset after every attempt, whether it succeeded or failed.
        syncInProgress = false
    }
}

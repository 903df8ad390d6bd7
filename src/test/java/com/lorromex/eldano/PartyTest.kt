/*
 * Watch party against the stand-in: the detail screen's party button makes a room and opens the
 * leader's player; a second device (another saved device id) joins by code, follows position and
 * pause; closing the leader leaves the room; a wrong or empty code shows a message.
 */
package com.lorromex.eldano

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.media3.common.Player
import app.eldano.coroutines.syncPartyCoroutine
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.AuthStore
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class PartyTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The device id is overwritten in AuthStore's preferences. Switching it lets one test act
     * first as the leader's device and then as the follower's.
     */
    private fun device(id: String) = AuthStore(app).preferences.edit().putString("device_id", id).commit()

    /**
     * This walks the view tree depth first and returns each view before its children.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private inline fun <reified T : View> PartyJoinActivity.find(): T = views(window.decorView).filterIsInstance<T>().first()

    /**
     * This is a blocking POST with action=state to the party endpoint. It runs on the test thread
     * and reads the room's JSON directly, without going through the app.
     */
    private fun roomState(code: String) = JSONObject(OkHttpClient().newCall(Request.Builder().url(Stub.url + "/party.php")
        .post(FormBody.Builder().add("action", "state").add("room", code).build()).build()).execute().body!!.string())

    private fun join(code: String, viaKeyboard: Boolean): PartyJoinActivity {
        val join = Robolectric.buildActivity(PartyJoinActivity::class.java).setup().get()
        val field = join.find<EditText>().apply { setText(code) }
        // The join is submitted either through the field's editor action or by clicking the view
        // with the join text.
        if (viaKeyboard) field.onEditorAction(0) else views(join.window.decorView).first { it is TextView && it.text == "ادخل للسهرية" }.performClick()
        return join
    }

    @Test
    fun leaderMakesARoomAndAFollowerJoinsFollowsAndOutlivesIt() {
        signIn()
        device("LEADER")
        val url = Stub.url + "/movie/demo/demo/101.wav"
        val detail = Robolectric.buildActivity(DetailActivity::class.java, Intent(app, DetailActivity::class.java)
            .putExtra("t", "vod").putExtra("i", "101").putExtra("n", "Film").putExtra("u", url)).setup().get()
        views(detail.window.decorView).first { it is TextView && it.text == "سهرية" }.performClick()
        var started: Intent? = null
        settle { started = nextStarted(); started != null }
        val leaderCtl = Robolectric.buildActivity(PlayerActivity::class.java, started).setup()
        val leader = leaderCtl.get()
        val code = leader.roomCode
        // The leader's room code is six digits, and the leader holds a non-empty roomKey.
        assertTrue(code.matches(Regex("\\d{6}")) && !leader.roomKey.isNullOrEmpty())
        assertTrue(leader.roomLabel.text.contains(code) && leader.roomLabel.visibility == View.VISIBLE)
        // The player's own first push, sent at start, lands before the one below.
        settle { !leader.syncInProgress }
        // The leader is paused and moved to 7000 ms, then pushes its state explicitly, so the room
        // records a paused position of 7 s.
        leader.player.pause()
        leader.player.seekTo(7000)
        runBlocking { leader.syncPartyCoroutine(code) }
        // The seek puts the player into buffering, so the test waits for READY before going on.
        settle { leader.player.playbackState == Player.STATE_READY }

        // The id is switched before joining, so the server sees a second device.
        device("FOLLOWER")
        val joinScreen = join(code, false)
        settle { started = nextStarted(); started != null }
        assertTrue(joinScreen.isFinishing)
        val follower = Robolectric.buildActivity(PlayerActivity::class.java, started).setup().get()
        // The follower has no roomKey and its episode bar is hidden.
        assertTrue(follower.roomCode == code && follower.roomKey == null && follower.epBar.visibility == View.GONE)
        assertEquals(url, follower.episodes[0].url)
        runBlocking { follower.syncPartyCoroutine(code) }
        // Within the 4 s the follower is let drift; it started at 0, so it was seeked.
        assertTrue(abs(follower.player.currentPosition - 7000) <= 4000 && !follower.player.playWhenReady)

        // In each round the leader pushes and then the follower pulls. Play is checked first, then
        // pause.
        for (playing in listOf(true, false)) {
            leader.player.playWhenReady = playing
            runBlocking { leader.syncPartyCoroutine(code) }
            runBlocking { follower.syncPartyCoroutine(code) }
            assertEquals(playing, follower.player.playWhenReady)
        }
        // The leader's label shows 1 other member, while the follower's label counts 2.
        assertTrue(leader.roomLabel.text.toString(), leader.roomLabel.text.contains(code) && leader.roomLabel.text.contains("1 معاك"))
        assertTrue(follower.roomLabel.text.toString(), follower.roomLabel.text.contains("2 "))

        // The leader's id is restored, so the requests made while the leader closes carry that id.
        device("LEADER")
        leader.topBar.getChildAt(0).performClick()
        assertTrue(leader.isFinishing)
        leaderCtl.pause().stop().destroy()
        // This polls up to 100 times, 100 ms apart (about 10 s), until the room reports a single
        // member, which is the follower after the leader has left.
        assertTrue((1..100).any { Thread.sleep(100); roomState(code).optInt("members") == 1 })
        // The follower's activity is never destroyed, so its player is released here by hand.
        follower.player.release()
    }

    @Test
    fun aWrongOrEmptyCodeShowsAMessage() {
        signIn()
        for ((code, msg) in listOf("" to "دخّل كود السهرية.", "0" to "ما لقيناش سهرية بالكود هذا.")) {
            val join = join(code, true)
            // The message is taken to be the last TextView in the join screen's tree.
            val message = views(join.window.decorView).filterIsInstance<TextView>().last()
            settle { message.text == msg }
            assertEquals(View.VISIBLE, message.visibility)
            assertEquals(View.GONE, join.find<ProgressBar>().visibility)
            assertFalse(join.isFinishing)
            // No activity is started for either code.
            assertNull(nextStarted())
        }
    }
}

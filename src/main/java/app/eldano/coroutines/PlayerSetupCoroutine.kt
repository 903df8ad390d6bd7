/*
 * Suspends until leaveRoom finishes; nothing here catches an exception it throws.
 */
package app.eldano.coroutines

import com.lorromex.eldano.PlayerActivity

/** Calls [RemoteHelper.leaveRoom] for the party code; the result is not used. */
suspend fun PlayerActivity.playerSetupCoroutine(code: String) {
    RemoteHelper.primary.leaveRoom(applicationContext, code)
}

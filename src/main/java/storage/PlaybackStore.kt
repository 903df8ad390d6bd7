/*
 * What was watched and what was saved, in the preferences "eldano_memory": the position and duration
 * of each stream url ("pos_" and "dur_" + url.hashCode()), the history that PlayerActivity writes
 * ("history", newest first) and My list that the detail screen's button writes ("mylist").
 */
package storage

import android.content.Context
import app.eldano.coroutines.Item
import app.eldano.coroutines.WatchRecord
import org.json.JSONArray

object PlaybackStore {
    private fun prefs(ctx: Context) = ctx.getSharedPreferences("eldano_memory", Context.MODE_PRIVATE)

    /**
     * An item with little or nothing left (under 2 minutes, the point where PlayerActivity drops a
     * movie from the history, and under 5%) is saved as finished: position 0 with its duration.
     */
    @JvmStatic
    fun save(ctx: Context, url: String, posMs: Long, durMs: Long) {
        val finished = durMs > 0 && durMs - posMs < minOf(120_000L, durMs / 20)
        prefs(ctx).edit()
            .putLong("pos_" + url.hashCode(), if (finished) 0L else posMs)
            .putLong("dur_" + url.hashCode(), durMs)
            .apply()
    }

    @JvmStatic
    fun getPosition(ctx: Context, url: String): Long = prefs(ctx).getLong("pos_" + url.hashCode(), 0L)

    @JvmStatic
    fun getDuration(ctx: Context, url: String): Long = prefs(ctx).getLong("dur_" + url.hashCode(), 0L)

    @JvmStatic
    fun loadHistory(ctx: Context): List<WatchRecord> = read(ctx, "history").map {
        WatchRecord(
            Item(it.optString("t"), it.optString("i"), it.optString("n"), it.optString("p"), it.optString("vu")),
            it.optString("l"), it.optString("u"), it.optLong("pos"), it.optLong("dur")
        )
    }

    @JvmStatic
    fun loadMyList(ctx: Context): List<Item> = read(ctx, "mylist").map {
        Item(it.optString("t"), it.optString("i"), it.optString("n"), it.optString("p"), it.optString("u"))
    }

    private fun read(ctx: Context, key: String) =
        runCatching { JSONArray(prefs(ctx).getString(key, null) ?: "[]") }.getOrElse { JSONArray() }
            .let { arr -> (0 until arr.length()).mapNotNull { arr.optJSONObject(it) } }
}

/*
 * Builds the app's shared dialog, button and text views, launches the player, and calls the
 * party-room endpoints (create, state, push, leave), activates codes, and caches a searchable
 * catalog. The companion holds state that every instance shares: the active credentials, session
 * and code set by activateCode, and the cached list built by loadItems. rewriteUrl reads those
 * credentials to change stream urls. showDialog puts together makeTextView, makeButton,
 * gradientDrawable, makeCircle and createDialog. The room calls send a flat string map through
 * PartyPostRequest on the IO dispatcher and read the JSON reply with opt* defaults.
 */
package app.eldano.coroutines

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams as LP
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.remote.RemoteApi
import com.lorromex.eldano.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import org.json.JSONObject
import storage.AuthStore
import app.eldano.coroutines.BaseActivity
import util.appTypeface
import kotlin.jvm.internal.Ref

/**
 * Shared dialog and text builders, the entry point into the player, the
 * remote party-room calls (create / state / push / leave), code activation
 * and the cached, normalized catalog list used for searching.
 */
class RemoteHelper {

    companion object {
        /**
         * There are four separate instances, but the instance methods read and write only
         * companion fields, so the cache and the active credentials are the same whichever
         * instance is used.
         */
        @JvmField
        val primary = RemoteHelper()

        @JvmField
        val secondary = RemoteHelper()

        @JvmField
        val tertiary = RemoteHelper()

        @JvmField
        val fallback = RemoteHelper()

        /**
         * Stays null until activateCode succeeds; while it is null, rewriteUrl returns urls
         * unchanged.
         */
        var currentSession: RegisterResult? = null
        var currentInfo: LoginLinks? = null
        var currentCode: String = ""

        /**
         * Turns density-independent units into pixels; for example, 10 at density 3.0 gives 30.
         */
        @JvmStatic
        fun dp(activity: BaseActivity, value: Float): Float = value * activity.resources.displayMetrics.density

        /**
         * The radii array follows GradientDrawable's eight-value layout: x and y pairs for
         * top-left, top-right, bottom-right and bottom-left.
         */
        @JvmStatic
        fun gradientDrawable(radii: FloatArray): GradientDrawable =
            GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(0xFF7B2FF7.toInt(), 0xFFE1306C.toInt(), 0xFFFF8A00.toInt())).apply {
                cornerRadii = radii
            }

        @JvmStatic
        fun makeCircle(activity: BaseActivity, sizeDp: Float, gravity: Int): View =
            View(activity).apply {
                background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(0x22FFFFFF.toInt()) }
                layoutParams = FrameLayout.LayoutParams(dp(activity, sizeDp).toInt(), dp(activity, sizeDp).toInt(), gravity)
            }

        @JvmStatic
        fun startPlayer(
            context: Context, entry: Item, episodes: List<Media>,
            startIndex: Int, roomId: String?, roomKey: String?
        ) {
            // The item and the episode list go to PlayerActivity through static fields, not
            // through the intent, and are set before the intent is sent.
            PlayerActivity.pendingEpisodes = episodes
            PlayerActivity.pendingEntry = entry
            context.startActivity(Intent(context, PlayerActivity::class.java).apply {
                putExtra("title", entry.title)
                putExtra("index", startIndex)
                // The series id is passed only when the entry's type is "series"; otherwise the
                // extra is null.
                putExtra("serie", if (entry.type == "series") entry.id else null)
                putExtra("room", roomId)
                putExtra("key", roomKey)
            })
        }

        /**
         * Set only by loadItems after a full load succeeds, and never cleared here, so later
         * searches reuse the first result.
         */
        var cachedList: ArrayList<Pair<Item, String>>? = null

        @JvmStatic
        fun makeTextView(
            activity: BaseActivity, text: CharSequence, sizeSp: Float, color: Int, weight: Int
        ): TextView = TextView(activity).apply {
            this.text = text
            textSize = sizeSp
            setTextColor(color)
            // A weight of 0 or less keeps the default typeface. Otherwise API 26 and above get a
            // variable weight through a 'wght' variation setting, and older versions fall back to
            // plain bold.
            if (weight > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    typeface = appTypeface(activity)
                    fontVariationSettings = "'wght' $weight"
                } else {
                    typeface = Typeface.create(appTypeface(activity), Typeface.BOLD)
                }
            }
        }

        @JvmStatic
        fun startPlayerSimple(context: Context, entry: Item, episodes: List<Media>, startIndex: Int) =
            startPlayer(context, entry, episodes, startIndex, null, null)

        // ── Tiny helpers ─────────────────────────────────────────────────

        @JvmStatic
        fun normalizeText(s: String): String {
            // Lowercases, removes the escaped character range, maps several letter forms onto one,
            // then turns each run of non-letter, non-digit characters into a single space and
            // trims. For example, "Hello,  World!!" becomes "hello world".
            var n = s.lowercase()
            n = n.replace(Regex("[\u064B-\u0652\u0640]"), "")
            n = n.replace(Regex("[أإآ]"), "ا")
            n = n.replace('ة', 'ه')
            n = n.replace('ى', 'ي')
            return n.replace(Regex("[^\\p{L}\\p{N}]+"), " ").trim()
        }

        // ── Stream-url rewriting ─────────────────────────────────────────

        /** Swaps the user/pass path segments of a movie or series stream url for the active credentials. */
        @JvmStatic
        fun rewriteUrl(url: String): String {
            val creds = currentSession ?: return url
            val match = Regex("^(https?://[^/]+/(?:movie|series)/)([^/]+)/([^/]+)/(.+)$").find(url) ?: return url
            return "${match.groupValues[1]}${creds.user}/${creds.pass}/${match.groupValues[4]}"
        }

        // ── Glossy button factory (with proper focus state) ──────────────

        @JvmStatic
        fun makeButton(activity: BaseActivity, label: String, primary: Boolean, heightDp: Float, onClick: () -> Unit): TextView =
            makeTextView(activity, label, if (heightDp < 50f) 15f else 17f,
                if (primary) Color.WHITE else 0xFF5B16D9.toInt(), 800).apply {
                gravity = Gravity.CENTER
                isFocusable = true; isClickable = true
                val radius = dp(activity, 18f)

                val def = if (primary) GradientDrawable(
                    GradientDrawable.Orientation.RIGHT_LEFT, intArrayOf(0xFFFF8A00.toInt(), 0xFFE1306C.toInt())
                ).apply { cornerRadius = radius }
                else GradientDrawables.createRoundedSolid(0xFFF3E8FF.toInt(), radius)

                // The focused look is the resting fill plus a 4dp stroke, so remote or keyboard
                // focus shows as an outline.
                val foc = if (primary) GradientDrawable(
                    GradientDrawable.Orientation.RIGHT_LEFT, intArrayOf(0xFFFF8A00.toInt(), 0xFFE1306C.toInt())
                ).apply {
                    cornerRadius = radius
                    setStroke(dp(activity, 4f).toInt(), 0xFF7B2FF7.toInt())
                }
                else GradientDrawable().also {
                    it.setColor(0xFFE9DAFF.toInt()); it.cornerRadius = radius
                    it.setStroke(dp(activity, 4f).toInt(), 0xFF7B2FF7.toInt())
                }

                // StateListDrawable uses the first state set that matches, so the empty, catch-all
                // set must come last; if it came first, focus and press would never show.
                background = StateListDrawable().also {
                    it.addState(intArrayOf(android.R.attr.state_focused), foc)
                    it.addState(intArrayOf(android.R.attr.state_pressed), foc)
                    it.addState(intArrayOf(), def)
                }
                setOnClickListener(ActionClickListener(onClick, 0))
            }

        // ── Dialogs ──────────────────────────────────────────────────────

        @JvmStatic
        fun createDialog(activity: BaseActivity, root: ViewGroup, fullScreen: Boolean, width: Int): Dialog =
            Dialog(activity).apply {
                // The title feature must be turned off before setContentView.
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(root)
                window?.run {
                    // A transparent window background and zero decor padding let the panel's own
                    // rounded drawable set the visible shape and the exact width.
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
                    // fullScreen only picks bottom or center gravity; showDialog always passes
                    // false.
                    setGravity(if (fullScreen) Gravity.BOTTOM else Gravity.CENTER)
                    setDimAmount(0.6f)
                    decorView.setPadding(0, 0, 0, 0)
                }
            }

        @JvmStatic
        fun showDialog(
            activity: BaseActivity, title: String, msg: String?,
            primaryAction: Pair<String, () -> Unit>?,
            secondaryAction: Pair<String, () -> Unit>?,
            cancelable: Boolean, extra: List<View>
        ): Dialog {
            // The button lambdas use dlg before it is assigned. This works because they only run
            // on click, and that happens after createDialog has filled dlg.
            lateinit var dlg: Dialog
            val band = FrameLayout(activity).also {
                // Only the two top corners are rounded, matching the panel's 30dp corners; the
                // band's bottom edge meets the body square.
                it.background = gradientDrawable(floatArrayOf(dp(activity, 30f), dp(activity, 30f), dp(activity, 30f), dp(activity, 30f), 0f, 0f, 0f, 0f))
                it.addView(makeCircle(activity, 150f, Gravity.TOP or Gravity.END).also {
                    // Shifted 40dp toward the end and 50dp up, so the circle hangs off the band's
                    // top-end corner.
                    it.translationX = dp(activity, 40f); it.translationY = -dp(activity, 50f)
                })

                // Brand logo inside a white ring
                FrameLayout(activity).let { logoRing ->
                    logoRing.background = GradientDrawable().also {
                        it.setShape(GradientDrawable.OVAL); it.setColor(0xFFFFFFFF.toInt())
                    }
                    logoRing.elevation = dp(activity, 6f)
                    logoRing.addView(
                        ImageView(logoRing.context).also {
                            it.setImageResource(com.lorromex.eldano.R.drawable.logo_view)
                        },
                        FrameLayout.LayoutParams(dp(activity, 34f).toInt(), dp(activity, 34f).toInt(), Gravity.CENTER)
                    )
                    it.addView(logoRing, FrameLayout.LayoutParams(dp(activity, 74f).toInt(), dp(activity, 74f).toInt(), Gravity.CENTER))
                }
            }

            // Records which button gets initial focus: the primary one if it exists, otherwise the
            // secondary one, otherwise none.
            var firstFocus: View? = null
            val body = LinearLayout(activity).also {
                it.orientation = LinearLayout.VERTICAL; it.gravity = Gravity.CENTER_HORIZONTAL
                it.setPadding(dp(activity, 22f).toInt(), dp(activity, 22f).toInt(), dp(activity, 22f).toInt(), dp(activity, 22f).toInt())

                it.addView(makeTextView(activity, title, 22f, 0xFF1E0A3C.toInt(), 900).apply { gravity = Gravity.CENTER })
                // The message goes inside a ScrollView, so long text scrolls instead of pushing
                // the buttons off screen.
                if (!msg.isNullOrBlank()) {
                    val scroll = ScrollView(activity).also {
                        it.addView(makeTextView(activity, msg, 14f, 0xFF6B5A86.toInt(), 0).apply {
                            gravity = Gravity.CENTER; setLineSpacing(0f, 1.3f)
                        })
                    }
                    LinearLayout.LayoutParams(LP.MATCH_PARENT, LP.WRAP_CONTENT).apply {
                        topMargin = dp(activity, 6f).toInt(); it.addView(scroll, this)
                    }
                }

                extra.forEach { view ->
                    LinearLayout.LayoutParams(LP.MATCH_PARENT, LP.WRAP_CONTENT).apply {
                        topMargin = dp(activity, 14f).toInt(); it.addView(view, this)
                    }
                }

                if (primaryAction != null)
                    // Every action first dismisses the dialog and then runs the caller's callback.
                    makeButton(activity, primaryAction.first, true, 54f, { dlg.dismiss(); primaryAction.second() }).also { button ->
                        it.addView(button, LinearLayout.LayoutParams(LP.MATCH_PARENT, dp(activity, 54f).toInt()).also { lp ->
                            lp.topMargin = dp(activity, 20f).toInt()
                        })
                        firstFocus = button
                    }
                if (secondaryAction != null)
                    makeButton(activity, secondaryAction.first, false, 54f, { dlg.dismiss(); secondaryAction.second() }).also { button ->
                        it.addView(button, LinearLayout.LayoutParams(LP.MATCH_PARENT, dp(activity, 54f).toInt()).also { lp ->
                            lp.topMargin = dp(activity, if (primaryAction != null) 10f else 20f).toInt()
                        })
                        if (firstFocus == null) firstFocus = button
                    }
            }

            val panel = LinearLayout(activity).also {
                it.orientation = LinearLayout.VERTICAL
                it.background = GradientDrawables.createRoundedSolid(Color.WHITE, dp(activity, 30f))
                // Clipping to the rounded outline trims the band's square bottom corners and
                // anything overhanging at the panel's edges.
                it.clipToOutline = true
                it.addView(band, LinearLayout.LayoutParams(LP.MATCH_PARENT, dp(activity, 120f).toInt()))
                it.addView(body)
            }

            // Landscape uses a fixed 440dp width. Portrait uses the screen width minus 56dp; for
            // example, 1080px at density 3.0 gives 1080 − 168 = 912px.
            val width = if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                dp(activity, 440f).toInt() else activity.resources.displayMetrics.widthPixels - dp(activity, 56f).toInt()

            dlg = createDialog(activity, panel, false, width)
            dlg.setCancelable(cancelable)
            dlg.show()
            // Focus is requested after show() so the button is attached to a live window.
            firstFocus?.requestFocus()
            return dlg
        }
    }

    /**
     * Sends the current position and a playing flag ("1" or "0") together with the stream url and
     * href; every value goes as a string.
     */
    suspend fun pushPlayback(room: String, key: String, pos: Long, playing: Boolean, streamUrl: String, streamHref: String): Int {
        val reply: JSONObject = withContext(
            Dispatchers.IO) { PartyPostRequest(
                mapOf(
                    "action" to "push",
                    "room" to room,
                    "key" to key,
                    "pos" to pos.toString(),
                    "playing" to if (playing) "1" else "0",
                    "u" to streamUrl,
                    "l" to streamHref
                ), null
            ).invoke(this, null) as JSONObject }
        // A reply without "members" counts as 1.
        return reply.optInt("members", 1)
    }

    suspend fun loadItems(onProgress: SearchProgressCallback): ArrayList<Pair<Item, String>> {
        // A cached list returns at once, so the progress callback runs only during the first full
        // load.
        cachedList?.let { return it }
        val seriesCats = RemoteApi.getCategories(RemoteApi.getSession().catSeriesLink)
        val vodCats = RemoteApi.getCategories(RemoteApi.getSession().catVodLink)
        // Each category is tagged "series" or "vod", and series come before vod, so series items
        // win when items are deduplicated.
        val pairs = seriesCats.map { "series" to it } + vodCats.map { "vod" to it }
        val loadedCount = Ref.IntRef()
        val limiter = Semaphore(4)
        // LoadAllCoroutine gets the categories, a shared Semaphore, an IntRef counter and the progress
        // callback; coroutineScope waits until every child it starts has finished.
        val itemLists: List<List<Item>> = coroutineScope { LoadAllCoroutine(pairs, limiter, loadedCount, onProgress).run(this) }
        val uniqueItems = ArrayList<Item>().also { list ->
            val seen = HashSet<String>()
            // The key is type joined with id. The first item with a given key is kept, so an item
            // listed under several categories appears once, in first-seen order.
            for (sublist in itemLists) for (item in sublist) if (seen.add(item.type + item.id)) list.add(item)
        }
        // Each title is normalized once here, so searches can compare against the stored text
        // without doing it again.
        val normalizedItems = uniqueItems.mapTo(ArrayList(uniqueItems.size)) { item -> item to normalizeText(item.title) }
        cachedList = normalizedItems
        return normalizedItems
    }

    suspend fun fetchState(context: Context, room: String): PlaybackState {
        val reply: JSONObject = withContext(
            Dispatchers.IO) { PartyPostRequest(
                mapOf(
                    "action" to "state",
                    "room" to room,
                    "stbid" to AuthStore(context).deviceId()
                ), null
            ).invoke(this, null) as JSONObject }
        // Only the string "1" counts as success. A missing field or any other value throws
        // ServerException with the server's msg, or with the fixed fallback text if msg is absent.
        if (reply.optString("success") != "1") {
            throw ServerException(reply.optString("msg", "الكود هذا موش صحيح، ولا السهرية وفات."), 0)
        }
        // The item is rebuilt from t, i, n and p with an empty fifth field. Missing numbers read
        // as 0, except members, which reads as 1.
        return PlaybackState(
            Item(
                reply.optString("t"),
                reply.optString("i"),
                reply.optString("n"),
                reply.optString("p"),
                ""
            ),
            reply.optString("u"),
            reply.optString("l"),
            reply.optLong("pos"),
            reply.optString("playing") == "1",
            reply.optLong("at"),
            reply.optLong("now"),
            reply.optInt("members", 1)
        )
    }

    suspend fun activateCode(k: AuthStore, code: String): RegisterResult {
        // Register has to run first, because login needs the credentials it returns.
        val creds = RemoteApi.register(code, k.deviceId(), AuthStore.getModelName())
        val session = RemoteApi.login(creds, code, k.deviceId())
        // The companion state changes only after both calls succeed, so a failed activation leaves
        // the previous session in place.
        currentInfo = session
        currentSession = creds
        currentCode = code
        // The same code is saved under both "code" and "last_code", each in its own edit.
        k.preferences.edit().putString("code", code).apply()
        k.preferences.edit().putString("last_code", code).apply()
        return creds
    }

    suspend fun joinRoom(context: Context, entry: Item, streamUrl: String?, streamHref: String?): Pair<String, String> {
        // The stream url and href may be null, and go into the map as null.
        val body = mapOf(
            "action" to "create",
            "stbid" to AuthStore(context).deviceId(),
            "t" to entry.type,
            "i" to entry.id,
            "n" to entry.title,
            "p" to entry.image,
            "u" to streamUrl,
            "l" to streamHref
        )
        val reply: JSONObject = withContext(Dispatchers.IO) { PartyPostRequest(body, null).invoke(this, null) as JSONObject }
        if (reply.optString("success") != "1") {
            throw ServerException(reply.optString("msg", "صار مشكل."), 0)
        }
        // Returns room and key in that order; a missing field becomes an empty string.
        return reply.optString("room") to reply.optString("key")
    }

    /**
     * runCatching turns any failure into a failed Result instead of throwing, so callers can
     * ignore errors on leaving.
     */
    suspend fun leaveRoom(context: Context, room: String): Result<JSONObject> = runCatching {
        withContext(
            Dispatchers.IO) { PartyPostRequest(
                mapOf(
                    "action" to "leave",
                    "room" to room,
                    "stbid" to AuthStore(context).deviceId()
                ), null
            ).invoke(this, null) as JSONObject }
    }
}

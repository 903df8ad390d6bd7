/*
 * Builds a detail screen for one catalog item taken from intent extras. On TV it draws a
 * full-screen poster with the info column scrolling in the right half; on phones it draws a poster
 * header with a rounded info sheet overlapping it. onCreate assembles every view, then launches a
 * coroutine that loads either movie details or the episode list, and both paths end in
 * finishLoading, which enables the play button and may autoplay. The episodes list and
 * selectedSeason are shared by the season row, the episode rows, findResumeEpisode and
 * updatePlayText, which all read the "eldano_memory" preferences and PlaybackStore to decide what
 * to resume. Views tagged "tags", "plot" and "loader" are found later by tag rather than kept in
 * fields.
 */
package com.lorromex.eldano

import app.eldano.coroutines.TargetClickListener
import app.eldano.coroutines.BaseActivity
import app.eldano.coroutines.DetailClickListener
import app.eldano.coroutines.Episode
import app.remote.RemoteApi
import app.eldano.coroutines.GradientDrawables
import app.eldano.coroutines.Item
import app.eldano.coroutines.ItemClickListener
import app.eldano.coroutines.Media
import app.eldano.coroutines.RemoteHelper
import com.bumptech.glide.Glide
import util.appTypeface
import storage.PlaybackStore
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class DetailActivity : BaseActivity() {

    /**
     * True when the device reports the leanback feature. It is computed once on first access and
     * then picks the layout, the colours and the focus styling everywhere in the screen.
     */
    val tvMode by lazy { packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) }

    /**
     * Filled in onCreate from the extras before anything else reads it; loading, playback and the
     * preference keys all depend on its type, id and url.
     */
    lateinit var item: Item

    /**
     * Column holding the title, tags, buttons, plot, seasons, episodes and loader. Tag lookups in
     * addTag, loadDetails and finishLoading search under it, so those children must be added
     * before the load coroutine starts.
     */
    lateinit var info: LinearLayout

    /**
     * Label inside playBtn. onResume checks that it is initialized because onCreate can return
     * before building any views.
     */
    lateinit var playText: TextView

    lateinit var playBtn: LinearLayout

    /**
     * Holds the season chips. buildSeasonRow clears it and refills it, and the chips stay off the
     * screen when fewer than two seasons exist.
     */
    lateinit var seasonsRow: LinearLayout

    /**
     * Holds the episode rows of the selected season only; buildEpisodeRows clears it and refills
     * it.
     */
    lateinit var episodesBox: LinearLayout

    /**
     * Stays empty until loadEpisodes succeeds and keeps the server order. findResumeEpisode steps
     * to index + 1 in this list, so the next episode can belong to the next season.
     */
    var episodes: List<Episode> = emptyList()

    /**
     * Season whose episodes are shown. It defaults to 1 and is replaced in loadEpisodes before any
     * rows are built.
     */
    var selectedSeason = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no current info the screen hands off to SplashActivity and finishes. Returning here
        // leaves every lateinit view unset, which is why onResume guards its access.
        if (RemoteHelper.currentInfo == null) {
            startActivity(Intent(this, SplashActivity::class.java)).also { finish() }
            return
        }

        // Missing extras default to type "vod" and empty strings, so a bare intent is treated as a
        // movie with no id and no url.
        val type = intent.getStringExtra("t") ?: "vod"
        val id = intent.getStringExtra("i") ?: ""
        val title = intent.getStringExtra("n") ?: ""
        val image = intent.getStringExtra("p") ?: ""
        val url = intent.getStringExtra("u") ?: ""
        item = Item(type, id, title, image, url)

        // The gradient stays visible when the image is blank, and until Glide replaces it with the
        // loaded poster.
        val poster = ImageView(this).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            background = GradientDrawables.createGradient(
                intArrayOf(
                    0xFF7B2FF7.toInt(),
                    0xFFE1306C.toInt(),
                    0xFFFF8A00.toInt(),
                ),
                0f,
                GradientDrawable.Orientation.TL_BR
            )
        }
        if (!item.image.isBlank()) {
            Glide.with(this).load(item.image).centerCrop().into(poster)
        }

        // On TV the overlay fades from solid on the right edge to transparent, which darkens the
        // poster behind the right-hand info column. On phones a translucent black fades upward
        // from the bottom so the overlapping sheet stays readable.
        val posterShade = View(this).apply {
            val angle = if (tvMode) {
                GradientDrawable.Orientation.RIGHT_LEFT
            } else {
                GradientDrawable.Orientation.BOTTOM_TOP
            }
            background = GradientDrawable(
                angle,
                intArrayOf(
                    if (tvMode) {
                        0xFF1E0A3C.toInt()
                    } else {
                        0x66000000
                    },
                    0x00000000
                )
            )
        }

        // Back button with listener code 0. The foreground draws a white stroke only in the
        // focused state, which is the only cue for D-pad users.
        val backButton = FrameLayout(this).apply {
            background = GradientDrawables.createRoundedSolid(0x55000000, dp(22f))
            isFocusable = true
            isClickable = true
            setOnClickListener(DetailClickListener(this@DetailActivity, 0))
            val backFocus = GradientDrawable().apply {
                cornerRadius = dp(22f)
                setStroke(dp(3f).toInt(), Color.WHITE)
            }
            val backStates = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_focused), backFocus)
            }
            foreground = backStates
            val backIcon = ImageView(context).apply {
                setImageResource(R.drawable.ic_back_24)
            }
            addView(backIcon, FrameLayout.LayoutParams(dp(20f).toInt(), dp(20f).toInt(), Gravity.CENTER))
        }

        info = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            val pad = dp(if (tvMode) 34f else 20f).toInt()
            setPadding(pad, dp(if (tvMode) 30f else 24f).toInt(), pad, dp(40f).toInt())
        }
        // The title is capped at three lines and ends with an ellipsis.
        val titleLabel = createLabel(item.title, if (tvMode) 34f else 30f, Color.WHITE, 900).apply {
            maxLines = 3
            ellipsize = TextUtils.TruncateAt.END
        }
        info.addView(titleLabel)

        // The inner LinearLayout tagged "tags" is the row that addTag later finds and appends
        // chips to; the scroll view lets long tag lists scroll sideways.
        info.addView(
            HorizontalScrollView(this).apply {
                isHorizontalScrollBarEnabled = false
                addView(
                    LinearLayout(this@DetailActivity).apply { tag = "tags" }
                )
            },
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = dp(8f).toInt()
            }
        )

        playText = createLabel("شغّل", 18f, Color.WHITE, 800)
        // The play button starts at half alpha while loading. finishLoading raises it to 1, and
        // the empty-episodes branch drops it back to 0.5. Its listener code is 1.
        playBtn = LinearLayout(this).apply {
            gravity = Gravity.CENTER
            background = GradientDrawables.createGradient(
                intArrayOf(
                    0xFFFF8A00.toInt(),
                    0xFFE1306C.toInt(),
                ),
                dp(18f),
                GradientDrawable.Orientation.RIGHT_LEFT
            )
            isFocusable = true
            isClickable = true
            elevation = dp(4f)
            val playFocus = GradientDrawable().apply {
                cornerRadius = dp(18f)
                setStroke(dp(4f).toInt(), 0xFF7B2FF7.toInt())
            }
            val playStates = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_focused), playFocus)
            }
            foreground = playStates
            addView(
                ImageView(context).apply {
                    setImageResource(R.drawable.ic_play_16)
                },
                LinearLayout.LayoutParams(dp(16f).toInt(), dp(16f).toInt())
            )
            addView(
                playText,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMarginStart(dp(8f).toInt())
                }
            )
            setOnClickListener(DetailClickListener(this@DetailActivity, 1))
            alpha = 0.5f
        }
        info.addView(
            playBtn,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp(56f).toInt()
            ).apply {
                topMargin = dp(16f).toInt()
            }
        )

        // True when a favorite has the same type and id as this item; it picks the checked or the
        // add wording of the label.
        val inMyList = PlaybackStore.loadMyList(this).any { it.type == item.type && it.id == item.id }
        val myListButton = createLabel(
            if (inMyList) {
                "✓ في قائمتي"
            } else {
                "+ قائمتي"
            },
            15f,
            0xFFC9A8FF.toInt(),
            800
        ).apply {
            gravity = Gravity.CENTER
            background = GradientDrawables.createRoundedSolid(0xFF1A1824.toInt(), dp(16f))
            isFocusable = true
            isClickable = true
            val myListFocus = GradientDrawable().apply {
                cornerRadius = dp(16f)
                setStroke(dp(3f).toInt(), 0xFF7B2FF7.toInt())
            }
            val myListStates = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_focused), myListFocus)
            }
            foreground = myListStates
            // Inside apply, `this` is the favorite label itself, so the listener receives the
            // label as its first argument, then code 1 and the activity.
            setOnClickListener(
                TargetClickListener(this, 1, this@DetailActivity)
            )
        }

        val partyButton = createLabel("سهرية", 15f, 0xFFFF7AA2.toInt(), 800).apply {
            gravity = Gravity.CENTER
            background = GradientDrawables.createRoundedSolid(0xFF1A1824.toInt(), dp(16f))
            isFocusable = true
            isClickable = true
            val partyFocus = GradientDrawable().apply {
                cornerRadius = dp(16f)
                setStroke(dp(3f).toInt(), 0xFFE1306C.toInt())
            }
            val partyStates = StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_focused), partyFocus)
            }
            foreground = partyStates
            setOnClickListener(DetailClickListener(this@DetailActivity, 2))
        }
        // Both buttons take weight 1 with zero width, so they split the row equally at 48dp high,
        // with a 10dp gap after the first.
        val buttonsRow = LinearLayout(this)
        buttonsRow.addView(
            myListButton,
            LinearLayout.LayoutParams(
                0,
                dp(48f).toInt(),
                1f
            ).apply {
                setMarginEnd(dp(10f).toInt())
            }
        )
        buttonsRow.addView(
            partyButton,
            LinearLayout.LayoutParams(0, dp(48f).toInt(), 1f)
        )
        info.addView(
            buttonsRow,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = dp(10f).toInt()
            }
        )

        // The plot label starts out GONE and is shown only when loadDetails receives a non-blank
        // plot.
        info.addView(
            createLabel("", 14f, 0xDDFFFFFF.toInt(), 0).apply {
                tag = "plot"
                setLineSpacing(0f, 1.35f)
                visibility = View.GONE
            },
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = dp(14f).toInt()
            }
        )

        seasonsRow = LinearLayout(this)
        info.addView(
            HorizontalScrollView(this).apply {
                isHorizontalScrollBarEnabled = false
                addView(seasonsRow)
            },
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = dp(16f).toInt()
            }
        )

        episodesBox = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
        }
        info.addView(
            episodesBox,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = dp(10f).toInt()
            }
        )

        // Spinner tagged "loader"; finishLoading hides it.
        info.addView(
            ProgressBar(this).apply {
                tag = "loader"
                indeterminateTintList = ColorStateList.valueOf(0xFFE1306C.toInt())
            },
            LinearLayout.LayoutParams(
                dp(36f).toInt(),
                dp(36f).toInt()
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dp(10f).toInt()
            }
        )

        val root = FrameLayout(this)
        // TV layout: the poster and overlay fill the screen, and the scrolling info takes half the
        // display width at the end side, for example 960 px on a 1920 px wide screen.
        if (tvMode) {
            root.setBackgroundColor(0xFF1E0A3C.toInt())
            root.addView(poster, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            root.addView(posterShade, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            root.addView(
                ScrollView(root.context).apply {
                    isVerticalScrollBarEnabled = false
                    addView(info)
                },
                FrameLayout.LayoutParams((root.resources.displayMetrics.widthPixels * 0.5f).toInt(), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END)
            )
            // The back button is 44dp square, with 20dp left and top margins and no right or
            // bottom margin.
            root.addView(
                backButton,
                FrameLayout.LayoutParams(dp(44f).toInt(), dp(44f).toInt(), Gravity.START or Gravity.TOP).apply {
                    setMargins(dp(20f).toInt(), dp(20f).toInt(), 0, 0)
                }
            )
        } else {
            // Phone layout: a 340dp poster header sits above the info sheet, and both scroll
            // together in one ScrollView.
            val column = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
            }
            column.addView(
                FrameLayout(this).apply {
                    addView(poster, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                    addView(posterShade, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                    addView(
                        backButton,
                        FrameLayout.LayoutParams(dp(44f).toInt(), dp(44f).toInt(), Gravity.END or Gravity.TOP).apply {
                            setMargins(0, dp(36f).toInt(), dp(18f).toInt(), 0)
                        }
                    )
                },
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(340f).toInt())
            )
            // The first four radii are the x and y radii of the top-left and top-right corners,
            // and the last four are zero, so only the top corners of the sheet are rounded.
            info.background = GradientDrawable().apply {
                setColor(0xFF0B0A12.toInt())
                cornerRadii = floatArrayOf(
                    dp(32f), dp(32f), dp(32f), dp(32f),
                    0f, 0f, 0f, 0f
                )
            }
            // The negative top margin pulls the sheet 40dp up over the header so its rounded
            // corners overlap the poster.
            column.addView(
                info,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = -dp(40f).toInt()
                }
            )
            root.setBackgroundColor(0xFF0B0A12.toInt())
            root.addView(
                ScrollView(root.context).apply {
                    isVerticalScrollBarEnabled = false
                    addView(column)
                },
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
        }
        setContentView(root)
        // Runs in lifecycleScope, so loading is cancelled when the activity is destroyed. Type
        // "vod" loads movie details, and every other type loads episodes.
        lifecycleScope.launch {
            if (item.type == "vod") loadDetails() else loadEpisodes()
        }
    }

    /**
     * Refreshes the resume wording after returning from playback. On the first resume the episodes
     * are still empty, so a series returns early from updatePlayText.
     */
    override fun onResume() {
        super.onResume()
        if (::playText.isInitialized) {
            updatePlayText()
        }
    }

    /**
     * Adds the movie tag first, then fetches the details. Any exception becomes null through
     * runCatching, which leaves only that tag and still calls finishLoading, so the screen never
     * stays in its loading state.
     */
    suspend fun loadDetails() {
        addTag(-792321, -10807591, "فيلم")
        val vodInfo = runCatching {
            RemoteApi.getVodInfo(item.id)
        }.getOrNull()
        if (vodInfo != null) {
            // Only the first genre is kept: for example "Action, Drama/Thriller" splits on ',' and
            // '/' into "Action". Blank year or duration values are dropped by addTag.
            val firstGenre = vodInfo.genre.split(',', '/').firstOrNull()?.trim()
            addTag(-5903, -5236913, firstGenre ?: "")
            addTag(-3626, -7714048, vodInfo.year)
            addTag(-1638414, -15497377, vodInfo.duration)
            val plot = vodInfo.plot
            if (!plot.isBlank()) {
                info.findViewWithTag<TextView>("plot").also {
                    it.setText(plot)
                    it.setVisibility(View.VISIBLE)
                }
            }
        }
        updatePlayText()
        finishLoading()
    }

    /**
     * A failed fetch becomes an empty list. With episodes present, the count tag is added, the
     * season chips and rows are built, and then updatePlayText rebuilds the rows again, since
     * episodesBox is initialized by then.
     */
    suspend fun loadEpisodes() {
        addTag(-5903, -5236913, "مسلسل")
        val loaded = runCatching {
            RemoteApi.getEpisodes(item.id)
        }.getOrDefault(emptyList())
        episodes = loaded
        if (episodes.isNotEmpty()) {
            addTag(-1638414, -15497377, episodes.size.toString() + " حلقة")
            val prefs = getSharedPreferences("eldano_memory", Context.MODE_PRIVATE)
            val lastUrl = prefs.getString("last_" + item.id, null)
            val lastEpisode = episodes.firstOrNull { it.url == lastUrl }
            // The selected season is the season of the last-played url saved under "last_" + id.
            // When nothing matches, it is the season of the first episode, the one play starts.
            selectedSeason = lastEpisode?.season ?: episodes.first().season
            buildSeasonRow()
            buildEpisodeRows()
            updatePlayText()
            finishLoading()
        } else {
            // finishLoading runs first, so the button briefly gets alpha 1 and focus, and an
            // autoplay request finds no episode and does nothing. The next lines then dim the
            // button and replace its text.
            finishLoading()
            playBtn.alpha = 0.5f
            playText.setText("ما فماش حلقات توا")
        }
    }

    /**
     * A weight above 0 applies the app's typeface (appTypeface). On API 26+ the typeface gets the variable 'wght'
     * axis at that weight, for example 900; below 26 it falls back to the bold style. A weight of
     * 0 keeps the default typeface.
     */
    fun createLabel(text: CharSequence, size: Float, color: Int, weight: Int): TextView {
        val label = TextView(this)
        label.text = text
        label.textSize = size
        label.setTextColor(color)
        if (weight > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                label.typeface = appTypeface(this)
                label.fontVariationSettings = "'wght' $weight"
            } else {
                label.typeface = Typeface.create(appTypeface(this), Typeface.BOLD)
            }
        }
        return label
    }

    /**
     * Blank text is ignored, so optional detail fields can be passed straight through. On TV the
     * given colours are overridden with white text on a translucent white fill.
     */
    fun addTag(fillColor: Int, textColor: Int, text: String) {
        if (text.isBlank()) return
        val tagsRow = info.findViewWithTag<LinearLayout>("tags")
        tagsRow.addView(
            createLabel(text, 13f, if (tvMode) Color.WHITE else textColor, 700).also {
                it.background = GradientDrawables.createRoundedSolid(if (tvMode) 0x33FFFFFF else fillColor, dp(9f))
                it.setPadding(dp(10f).toInt(), dp(3f).toInt(), dp(10f).toInt(), dp(3f).toInt())
            },
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMarginEnd(dp(6f).toInt())
            }
        )
    }

    /**
     * Hides the spinner, enables the play button and focuses it, so D-pad navigation starts on the
     * button. The autoplay extra is removed from this activity's intent before playing, so it is
     * used only once.
     */
    fun finishLoading() {
        info.findViewWithTag<View>("loader")?.visibility = View.GONE
        playBtn.alpha = 1f
        playBtn.requestFocus()
        if (intent.getBooleanExtra("autoplay", false)) {
            intent.removeExtra("autoplay")
            playItem()
        }
    }

    /**
     * Converts dp to pixels with the display density: at density 2.0, dp(22f) gives 44f. Callers
     * truncate the result with toInt for sizes.
     */
    fun dp(value: Float): Float = value * resources.displayMetrics.density

    /**
     * If a chip holds focus, focus moves to the play button before removeAllViews so it is not
     * lost with the removed view.
     */
    fun buildSeasonRow() {
        if (seasonsRow.hasFocus()) {
            playBtn.requestFocus()
        }
        seasonsRow.removeAllViews()
        val seasonList = ArrayList<Int>(episodes.size).apply {
            for (episode in episodes) {
                add(episode.season)
            }
        }
        // LinkedHashSet keeps the distinct seasons in order of first appearance, so seasons [1, 1,
        // 2, 2, 3] become [1, 2, 3].
        LinkedHashSet(seasonList).toList().also {
            // This returns from buildSeasonRow itself, because also is inline, so a single-season
            // series leaves seasonsRow empty.
            if (it.size < 2) return
            for (season in it) {
                val active = season == selectedSeason
                // The active chip has a white fill and dark text, and the others get a thin
                // translucent outline. Each chip's listener gets its season number and code 0.
                createLabel("${"الموسم "}${season.toString()}", 14f, if (active) 0xFF1E0A3C.toInt() else Color.WHITE, 700).apply {
                    gravity = Gravity.CENTER
                    isFocusable = true
                    isClickable = true
                    background = if (active) {
                        GradientDrawables.createRoundedSolid(Color.WHITE, dp(12f))
                    } else {
                        GradientDrawable().apply {
                            cornerRadius = dp(12f)
                            setStroke(dp(1.5f).toInt(), 0x88FFFFFF.toInt())
                        }
                    }
                    val focusStroke = GradientDrawable().apply {
                        cornerRadius = dp(12f)
                        setStroke(dp(3f).toInt(), 0xFFE1306C.toInt())
                    }
                    val focusStates = StateListDrawable().apply {
                        addState(intArrayOf(android.R.attr.state_focused), focusStroke)
                    }
                    foreground = focusStates
                    setPadding(dp(14f).toInt(), 0, dp(14f).toInt(), 0)
                    setOnClickListener(
                        ItemClickListener(season, 0, this@DetailActivity)
                    )
                }.also {
                    seasonsRow.addView(
                        it,
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            dp(38f).toInt()
                        ).apply {
                            setMarginEnd(dp(8f).toInt())
                        }
                    )
                }
            }
        }
    }

    /**
     * Picks the episode to resume. With no saved url, or a saved url that is not in the list, it
     * returns the first episode, which is null when the list is empty.
     */
    fun findResumeEpisode(): Episode? {
        val prefs = getSharedPreferences("eldano_memory", Context.MODE_PRIVATE)
        val lastUrl = prefs.getString("last_" + item.id, null)
        if (lastUrl == null) {
            return episodes.firstOrNull()
        }
        val lastIndex = episodes.indexOfFirst { it.url == lastUrl }
        if (lastIndex < 0) {
            return episodes.firstOrNull()
        }
        // A finished episode (position reset, duration known) moves on to the next one
        return if (PlaybackStore.getPosition(this, lastUrl) == 0L && PlaybackStore.getDuration(this, lastUrl) > 0L) {
            // When the finished episode is at index 3, index 4 is returned; when it is the last in
            // the list, getOrNull yields null and the same episode is kept.
            episodes.getOrNull(lastIndex + 1) ?: episodes[lastIndex]
        } else {
            episodes[lastIndex]
        }
    }

    /**
     * A movie with a blank url only shows a short toast. Otherwise it
     * starts a one-item playlist at index 0. A series plays the resume episode, and nothing
     * happens when there are no episodes.
     */
    fun playItem() {
        if (item.type == "vod") {
            if (item.url.isBlank()) {
                Toast.makeText(this, "الفيلم هذا ما عندوش رابط.", Toast.LENGTH_SHORT).show()
            } else {
                val media = Media(item.url, item.title)
                RemoteHelper.startPlayer(
                    this,
                    item,
                    listOf(media),
                    0,
                    null,
                    null
                )
            }
        } else {
            val resumeEpisode = findResumeEpisode()
            if (resumeEpisode != null) {
                playEpisode(resumeEpisode)
            }
        }
    }

    /**
     * The playlist covers every season in list order, so an index from episodes.indexOf lines up
     * with the same media here. Each title names the season and the episode number.
     */
    fun buildPlaylist(): ArrayList<Media> =
        ArrayList<Media>(episodes.size).apply {
            for (episode in episodes) {
                add(
                    Media(episode.url, "الموسم ${episode.season} · الحلقة ${episode.number}")
                )
            }
        }

    /**
     * cur comes from the episodes list, so indexOf finds its position in the playlist built from
     * that same list.
     */
    fun playEpisode(cur: Episode) {
        RemoteHelper.startPlayer(
            this,
            item,
            buildPlaylist(),
            episodes.indexOf(cur),
            null,
            null
        )
    }

    /**
     * A movie counts as started when a position above 0 is saved under "pos_" plus the hash of its
     * url, and the text then switches to continue wording.
     */
    fun updatePlayText() {
        if (item.type == "vod") {
            val started = getSharedPreferences("eldano_memory", Context.MODE_PRIVATE).getLong("pos_" + item.url.hashCode(), 0L) > 0L
            playText.setText(
                if (started) "كمّل الفيلم" else "شغّل الفيلم"
            )
        } else {
            // Returns early with no episodes, which leaves the text unchanged. The continue
            // wording depends only on a "last_" key existing for this id, even when that url is no
            // longer in the list.
            val resumeEpisode = findResumeEpisode() ?: return
            val lastUrl = getSharedPreferences("eldano_memory", Context.MODE_PRIVATE).getString("last_" + item.id, null)
            playText.setText(
                "${if (lastUrl != null) "كمّل الحلقة " else "شغّل الحلقة "}${resumeEpisode.number.toString()}"
            )
            // Rebuilding the rows refreshes their progress bars and remaining times after
            // playback.
            if (::episodesBox.isInitialized) {
                if (!episodes.isEmpty()) {
                    buildEpisodeRows()
                }
            }
        }
    }

    /**
     * Remembers which row held focus and moves focus to the play button before the rows are
     * cleared. Afterwards, focus returns to the same index, clamped to the new last row: row 7
     * focused with 5 new rows gives row 4. With no rows, getChildAt(-1) yields null and nothing is
     * focused.
     */
    fun buildEpisodeRows() {
        var focusedIndex = -1
        if (episodesBox.hasFocus()) {
            var k = 0
            while (k < episodesBox.childCount) {
                if (episodesBox.getChildAt(k).hasFocus()) {
                    focusedIndex = k
                    break
                }
                k++
            }
        }
        if (focusedIndex >= 0 || seasonsRow.hasFocus()) {
            playBtn.requestFocus()
        }
        episodesBox.removeAllViews()
        val inSeason = episodes.filter { it.season == selectedSeason }
        // The episode's image is used first and otherwise the activity's item, which is reached
        // through this@DetailActivity for the fallback image.
        inSeason.forEachIndexed { idx, episode ->
            val pairs = GradientDrawables.GRADIENT_PAIRS
            val row = LinearLayout(this).apply {
                gravity = Gravity.CENTER_VERTICAL
                isFocusable = true
                isClickable = true
                background = GradientDrawables.createRoundedSolid(if (tvMode) 0x22FFFFFF else 0xFF1A1824.toInt(), dp(18f))
                elevation = 0f
                val pad = dp(10f).toInt()
                setPadding(pad, pad, pad, pad)
                foreground = StateListDrawable().apply {
                    val focusStroke = GradientDrawable().apply {
                        cornerRadius = dp(18f)
                        setStroke(dp(3f).toInt(), if (tvMode) Color.WHITE else 0xFF7B2FF7.toInt())
                    }
                    addState(intArrayOf(android.R.attr.state_focused), focusStroke)
                }
                setOnClickListener(
                    TargetClickListener(this@DetailActivity, 2, episode)
                )
            }
            val thumb = FrameLayout(this)
            // Gradients repeat in cycle by row index: with 5 pairs, row 7 uses pair 2.
            // clipToOutline clips the thumbnail to the rounded gradient background.
            val colors = pairs[idx % pairs.size] as IntArray
            thumb.background = GradientDrawables.createGradient(colors, dp(14f), GradientDrawable.Orientation.TL_BR)
            thumb.clipToOutline = true
            val thumbImage = ImageView(this).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            // An episode with a blank image falls back to the show's poster, and when both are
            // blank only the gradient shows.
            val imageUrl = episode.image.ifBlank { this@DetailActivity.item.image }
            val thumbUrl = imageUrl.ifBlank { null }
            if (thumbUrl != null) {
                Glide.with(this).load(thumbUrl).centerCrop().into(thumbImage)
            }
            thumb.addView(thumbImage, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            thumb.addView(
                ImageView(this).apply {
                    setImageResource(R.drawable.ic_play_16)
                    alpha = 0.9f
                },
                FrameLayout.LayoutParams(dp(22f).toInt(), dp(22f).toInt(), Gravity.CENTER)
            )
            // The progress bar is drawn only when both position and duration are positive. Its
            // width is 112dp times the watched fraction: 30 of 45 minutes gives about 74.7dp.
            val position = PlaybackStore.getPosition(this, episode.url)
            val duration = PlaybackStore.getDuration(this, episode.url)
            if (position > 0L) {
                if (duration > 0L) {
                    thumb.addView(
                        View(this).apply {
                            setBackgroundColor(Color.WHITE)
                        },
                        FrameLayout.LayoutParams((dp(112f) * position / duration).toInt(), dp(4f).toInt(), Gravity.START or Gravity.BOTTOM)
                    )
                }
            }
            row.addView(thumb, LinearLayout.LayoutParams(dp(112f).toInt(), dp(64f).toInt()))
            val textColumn = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(dp(12f).toInt(), 0, 0, 0)
            }
            textColumn.addView(createLabel("${"الحلقة "}${episode.number.toString()}", 15f, Color.WHITE, 800))
            val subtitle = if (position > 0L && duration > 0L) {
                // Remaining minutes use integer division and are raised to at least 1. A duration
                // of 2,700,000 ms with a position of 2,670,000 gives 0, which is shown as 1.
                val minutesLeft = (duration - position) / 60000
                val minutesShown = if (minutesLeft < 1L) 1L else minutesLeft
                "${"باقي "}${minutesShown.toString()}${" دق"}"
            } else {
                // With no progress, the episode title is shown unless it is blank or ends in
                // digits. A title such as "Episode 12" is dropped, leaving only the number label.
                val episodeTitle = episode.title
                if (episodeTitle.isBlank()) {
                    ""
                } else if (Pattern.compile(".*\\d+$").matcher(episodeTitle).matches()) {
                    ""
                } else {
                    episodeTitle
                }
            }
            if (!subtitle.isBlank()) {
                // Progress text uses the accent colour at weight 700; title text uses the muted
                // colour at weight 0, which keeps the default typeface.
                createLabel(subtitle, 12.5f, if (position > 0L) 0xFFE1306C.toInt() else 0xFF8C7BA8.toInt(), if (position > 0L) 700 else 0).apply {
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                }.also {
                    textColumn.addView(it)
                }
            }
            // Weight 1 with zero width lets the text column take all the width left after the
            // 112dp thumbnail.
            row.addView(textColumn, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            episodesBox.addView(
                row,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = dp(10f).toInt()
                }
            )
        }
        if (focusedIndex >= 0) {
            val lastIndex = episodesBox.childCount - 1
            val candidate = if (focusedIndex > lastIndex) lastIndex else focusedIndex
            episodesBox.getChildAt(candidate)?.requestFocus()
        }
    }
}

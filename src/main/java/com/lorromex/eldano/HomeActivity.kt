/*
 * Builds and runs the main home screen. It is a scrolling column with a greeting header, a hero
 * banner, a strip of category chips, personal rows and one horizontal poster row per content
 * category. A navigation bar floats at the bottom on phones and becomes a vertical strip on the
 * end edge on tablets. onCreate assembles the views and launches loadHomeCoroutine; allCategories,
 * selectedCategory and the two tab maps are the shared state that loadRows, refreshTopRows,
 * loadHero and updateFilterStyles read to rebuild their parts of the screen. The exit and account
 * dialogs are built entirely in code, and on tablets D-pad focus is steered toward the navigation
 * strip.
 */
package com.lorromex.eldano

import app.eldano.coroutines.TargetClickListener
import app.eldano.coroutines.AppUpdater
import app.eldano.coroutines.BaseActivity
import app.eldano.coroutines.Category
import app.eldano.coroutines.CategoryEntry
import app.eldano.coroutines.ClickDispatcher
import app.eldano.coroutines.ContentCardAdapter
import app.eldano.coroutines.DismissAction
import app.eldano.coroutines.FieldMapper
import app.eldano.coroutines.FilterSelectListener
import app.eldano.coroutines.HomeMenuAction
import app.eldano.coroutines.Item
import app.eldano.coroutines.ItemClickHandler
import app.eldano.coroutines.loadHomeCoroutine
import app.eldano.coroutines.LogoutDialogAction
import app.eldano.coroutines.PosterAdapter
import app.remote.RemoteApi
import app.eldano.coroutines.resolveItemsCoroutine
import app.eldano.coroutines.GradientDrawables.createGradient
import app.eldano.coroutines.GradientDrawables.createRoundedSolid
import app.eldano.coroutines.WatchRecord
import app.eldano.coroutines.ScaledWidthTask
import app.eldano.coroutines.RemoteHelper.Companion.createDialog
import app.eldano.coroutines.RemoteHelper.Companion.currentCode
import app.eldano.coroutines.RemoteHelper.Companion.currentInfo
import app.eldano.coroutines.RemoteHelper.Companion.currentSession
import app.eldano.coroutines.RemoteHelper.Companion.dp as dpToPx
import app.eldano.coroutines.RemoteHelper.Companion.makeButton
import app.eldano.coroutines.RemoteHelper.Companion.makeCircle
import app.eldano.coroutines.RemoteHelper.Companion.gradientDrawable as makeGradientBackground
import app.eldano.coroutines.RemoteHelper.Companion.makeTextView
import storage.AuthStore
import util.applyTextSize
import util.dp
import storage.PlaybackStore.loadHistory
import storage.PlaybackStore.loadMyList
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import util.appTypeface
import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Views created in onCreate live in lateinit fields, so any method touching them must run after
 * onCreate has built the layout; onCreate can return before that, which is why onResume checks
 * isInitialized.
 */
class HomeActivity : BaseActivity() {
    /**
     * Container for the per-category rows; loadRows clears it, which also removes the loadingBar
     * that onCreate places inside it.
     */
    lateinit var rows: LinearLayout
    /**
     * Holds the continue-watching and favourites rows, sits above rows in the column, and is
     * rebuilt only by refreshTopRows.
     */
    lateinit var topRows: LinearLayout
    /**
     * Gradient banner that loadHero fills with a poster and text; until then, or if loading fails,
     * it shows only its gradient.
     */
    lateinit var heroBox: FrameLayout
    lateinit var loadingBar: ProgressBar
    /**
     * The running row-resolve coroutine; cancelled at the start of each loadRows so an older job
     * never fills adapters of rows that were removed.
     */
    var loadJob: Job? = null
    lateinit var navBar: LinearLayout
    /**
     * Evaluated once on first use; isTablet casts its value to Boolean, so every layout decision
     * in the activity sees the same answer.
     */
    val tabletCheck = lazy(HomeMenuAction(this, 4))
    /**
     * Chips keyed by category, one for every Category value, restyled by updateFilterStyles
     * whenever the selection changes.
     */
    val categoryTabs = HashMap<Category, TextView>()
    /**
     * Navigation tabs keyed by category; only Category.ALL gets an entry, so focus lookups for any
     * other category fall back to the ALL tab.
     */
    val navTabs = HashMap<Category, TextView>()
    /**
     * Drives both the filter in loadRows and whether refreshTopRows shows personal rows, which
     * happens only for ALL.
     */
    var selectedCategory = Category.ALL
    /**
     * Pairs of content type and category; loadRows treats the type "vod" as movies and "series" as
     * series, and loadHero prefers the first series entry.
     */
    var allCategories: List<Pair<String, CategoryEntry>> = emptyList()
    /**
     * Signature of the personal rows last shown; it starts empty and every computed key contains
     * at least the "|" separator, so the first refreshTopRows always rebuilds.
     */
    var lastRowsKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without currentInfo the screen cannot show content, so it hands over to SplashActivity
        // and returns before any lateinit view is assigned.
        if (currentInfo == null) { startActivity(Intent(this, SplashActivity::class.java)); finish(); return }
        val root = FrameLayout(this); root.setBackgroundColor(0XFF0B0A12.toInt())
        val scroll = ScrollView(this); scroll.isFillViewport = true; scroll.isVerticalScrollBarEnabled = false; scroll.clipToPadding = false
        val content = LinearLayout(this); content.orientation = LinearLayout.VERTICAL
        val basePadding = dp(18f)
        // Tablet end padding is 18 + 92 = 110dp, leaving room beside the 92dp strip docked on the
        // end edge; on phones the 120dp bottom padding lets the last row scroll above the 66dp bar
        // that floats 18dp over the bottom.
        if (isTablet()) content.setPaddingRelative(basePadding + dp(20f), dp(22f), basePadding + dp(92f), dp(40f)) else content.setPadding(basePadding, dp(26f), basePadding, dp(120f))
        scroll.addView(content); root.addView(scroll, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        val header = LinearLayout(this); header.gravity = Gravity.CENTER_VERTICAL
        val hello = TextView(this); hello.applyTextSize(24f)
        // The hello view is wrapped in a frame with weight 1, so it takes all the width left after
        // the search and account buttons.
        header.addView(FrameLayout(this).apply { addView(hello, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.START)) }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        header.addView(createIconButton(R.drawable.ic_search, null, HomeMenuAction(this, 2)))
        // Passing text "S" makes createIconButton take its text branch, so icon id 0 is never
        // used.
        val accountButton = createIconButton(0, "S", HomeMenuAction(this, 3))
        accountButton.background = createGradient(intArrayOf(0XFF7B2FF7.toInt(), 0XFFE1306C.toInt()), dp(22f).toFloat(), GradientDrawable.Orientation.TL_BR)
        // These params replace the 44dp ones set inside createIconButton only to add the 8dp start
        // margin.
        header.addView(accountButton, LinearLayout.LayoutParams(dp(44f), dp(44f)).apply { marginStart = dp(8f) })
        content.addView(header)
        val greeting = createTextView("عسلامة", 15f, 0XFF8C7BA8.toInt(), 0); greeting.setPadding(0, dp(14f), 0, 0); content.addView(greeting)
        val title = createTextView("شنوّة نتفرّجو الليلة؟", if (isTablet()) 24f else 25f, Color.WHITE, 900); content.addView(title)
        val hero = FrameLayout(this); hero.background = createGradient(intArrayOf(0XFF7B2FF7.toInt(), 0XFFE1306C.toInt(), 0XFFFF8A00.toInt()), dp(28f).toFloat(), GradientDrawable.Orientation.TL_BR); hero.clipToOutline = true; hero.elevation = dp(6f).toFloat(); heroBox = hero
        content.addView(hero, LinearLayout.LayoutParams(MATCH_PARENT, dp(if (isTablet()) 210f else 200f)).apply { topMargin = dp(14f) })
        val cats = LinearLayout(this)
        // Each chip starts in its category colour from category.color; its listener is a
        // FilterSelectListener built with argument 1, while the navigation tab below uses argument
        // 0.
        Category.values().forEach { category ->
            val tab = createTextView(category.label, 15f, category.color, 700).apply { gravity = Gravity.CENTER; setPadding(dp(18f), 0, dp(18f), 0); isFocusable = true; isClickable = true }
            tab.setOnClickListener(FilterSelectListener(this, category, 1))
            categoryTabs[category] = tab
            cats.addView(tab, LinearLayout.LayoutParams(WRAP_CONTENT, dp(46f)).apply { marginEnd = dp(8f) })
        }
        // The HorizontalScrollView lets the chip strip grow wider than the screen instead of
        // wrapping.
        content.addView(HorizontalScrollView(this).apply { isHorizontalScrollBarEnabled = false; addView(cats) }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dp(16f) })
        // topRows is added before rows, so personal rows always appear above the category rows.
        topRows = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }; content.addView(topRows)
        rows = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }; content.addView(rows)
        // Shown while the first load runs; because it lives inside rows, the first loadRows call
        // removes it together with everything else.
        loadingBar = ProgressBar(this).apply { indeterminateTintList = ColorStateList.valueOf(0XFFE1306C.toInt()) }; rows.addView(loadingBar, LinearLayout.LayoutParams(dp(40f), dp(40f)).apply { gravity = Gravity.CENTER_HORIZONTAL; topMargin = dp(40f) })
        // Only the home entry is a filter tab that goes into navTabs; the other bar entries
        // below are plain actions.
        val navButtons = listOf(Category.ALL to "الرئيسية")
        val bar = LinearLayout(this)
        bar.orientation = if (isTablet()) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL; bar.gravity = Gravity.CENTER; bar.background = createRoundedSolid(0XFF1A1824.toInt(), dp(if (isTablet()) 0f else 34f).toFloat()); bar.elevation = dp(10f).toFloat(); bar.setPadding(dp(8f), dp(if (isTablet()) 24f else 8f), dp(8f), dp(8f))
        // Tablets get a logo letter at the top of the vertical strip.
        if (isTablet()) bar.addView(createTextView("S", 26f, 0XFFFFD43B.toInt(), 900).apply { gravity = Gravity.CENTER }, LinearLayout.LayoutParams(MATCH_PARENT, dp(60f)))
        navButtons.forEach { nav ->
            val tab = createTextView(nav.second, 14f, 0XFFB9A8D8.toInt(), 700).apply { gravity = Gravity.CENTER; isFocusable = true; isClickable = true }
            tab.setOnClickListener(FilterSelectListener(this, nav.first, 0))
            if (isTablet()) tab.setPadding(dp(4f), 0, dp(4f), 0)
            navTabs[nav.first] = tab
            // On tablets the tabs stack at full strip width, 48dp high with 8dp gaps; on phones
            // they share the bar width equally through weight 1.
            bar.addView(tab, if (isTablet()) LinearLayout.LayoutParams(MATCH_PARENT, dp(48f)).apply { bottomMargin = dp(8f) } else LinearLayout.LayoutParams(0, dp(48f), 1f).apply { marginStart = dp(3f); marginEnd = dp(3f) })
        }
        listOf("بحث" to HomeMenuAction(this, 0), "سهرية" to HomeMenuAction(this, 1)).forEach { nav ->
            val tab = createTextView(nav.first, 14f, 0XFFB9A8D8.toInt(), 700).apply { gravity = Gravity.CENTER; isFocusable = true; isClickable = true }
            // nav.second is a HomeMenuAction invoked directly, unlike the home tab, which goes
            // through FilterSelectListener.
            tab.setOnClickListener { nav.second.invoke() }
            tab.foreground = createRoundedSelector(24f)
            bar.addView(tab, if (isTablet()) LinearLayout.LayoutParams(MATCH_PARENT, dp(48f)).apply { bottomMargin = dp(8f) } else LinearLayout.LayoutParams(0, dp(48f), 1f).apply { marginStart = dp(3f); marginEnd = dp(3f) })
        }
        // The account tab is added last and uses ClickDispatcher; its layout params carry no
        // margins.
        createTextView("حسابي", 14f, 0XFFB9A8D8.toInt(), 700).apply { gravity = Gravity.CENTER; isFocusable = true; isClickable = true }.also { tab ->
            tab.setOnClickListener(ClickDispatcher(this, 0))
            tab.foreground = createRoundedSelector(24f)
            bar.addView(tab, if (isTablet()) LinearLayout.LayoutParams(MATCH_PARENT, dp(48f)) else LinearLayout.LayoutParams(0, dp(48f), 1f))
        }
        navBar = bar
        // The bar is positioned inside the root FrameLayout: on tablets it is a full-height 92dp
        // strip on the end edge, and on phones a 66dp pill with 16dp side margins and an 18dp
        // bottom margin drawn over the scrolling content.
        bar.layoutParams = if (isTablet()) FrameLayout.LayoutParams(dp(92f), MATCH_PARENT, Gravity.END) else FrameLayout.LayoutParams(MATCH_PARENT, dp(66f), Gravity.BOTTOM).apply { setMargins(dp(16f), 0, dp(16f), dp(18f)) }
        // Tabs are styled before the content is set, so the initial ALL selection is visible from
        // the first frame.
        root.addView(bar); updateFilterStyles(); setContentView(root); AppUpdater.checkUpdate(this, lifecycleScope, true)
        // loadHomeCoroutine receives this activity and is tied to lifecycleScope, so it is
        // cancelled when the activity is destroyed.
        lifecycleScope.launch { loadHomeCoroutine() }
    }

    override fun onResume() {
        super.onResume()
        // topRows is uninitialized when onCreate redirected to the splash screen. Personal rows
        // are re-read on every resume so that changes made on other screens show up, and
        // refreshTopRows skips the rebuild when nothing changed.
        if (::topRows.isInitialized && selectedCategory == Category.ALL) refreshTopRows()
    }

    /**
     * Only on tablets and only for key-down events, D-pad moves toward the navigation strip and
     * Back are redirected so focus can reach the strip from any row; every other event goes to the
     * default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (isTablet() && event.action == KeyEvent.ACTION_DOWN && ::navBar.isInitialized) {
            val focused = currentFocus
            // Is the focused view somewhere inside the navigation bar?
            var inNav = false
            // Walks parent links up from the focused view; reaching navBar means focus is already
            // inside the strip.
            var node: View? = focused
            while (node != null) {
                if (node === navBar) { inNav = true; break }
                node = node.parent as? View
            }
            val location = IntArray(2)
            navBar.getLocationOnScreen(location)
            // The strip's side is measured from its screen position, so the logic works whichever
            // edge is the end. Example: a strip at x = 1828 on a 1920-pixel-wide screen is past
            // 960, so DPAD_RIGHT moves toward it; near x = 0, DPAD_LEFT is used instead.
            val navOnRight = location[0] > resources.displayMetrics.widthPixels / 2
            val towardNav = if (navOnRight) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT
            if (event.keyCode == towardNav && focused != null && !inNav) {
                // focusSearch returns the view the framework would move to in that direction, or
                // null when there is none.
                var next: View? = focused.focusSearch(if (navOnRight) View.FOCUS_RIGHT else View.FOCUS_LEFT)
                // Nearest horizontally scrolling row that holds the focused view
                var row: View? = focused
                while (row != null && row !is RecyclerView && row !is HorizontalScrollView) row = row.parent as? View
                // When the focused view is inside a horizontal row, the candidate's parents are
                // walked; if none of them is the row, next ends up null, meaning the move would
                // leave the row. With no row, next keeps the candidate and default handling moves
                // focus there.
                if (next != null && row != null) {
                    while (next != null && next !== row) next = next.parent as? View
                }
                // Moving out of the row (or nowhere to go) jumps to the navigation bar
                if (next == null) {
                    (navTabs[selectedCategory] ?: navTabs[Category.ALL])?.requestFocus()
                    return true
                }
            }
            // Back from anywhere outside the strip only moves focus to the strip and is consumed;
            // Back pressed inside the strip falls through to the default dispatch.
            if (event.keyCode == KeyEvent.KEYCODE_BACK && !inNav) {
                (navTabs[selectedCategory] ?: navTabs[Category.ALL])?.requestFocus()
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Instead of leaving directly, Back shows a confirmation dialog; super.onBackPressed is not
     * called here, so leaving depends on the action behind the second button.
     */
    override fun onBackPressed() {
        // The Ref is handed to the button actions before the dialog exists; dialogRef.element is
        // filled in after createDialog, so the actions can see the dialog when they are clicked.
        val dialogRef = Ref.ObjectRef<Dialog>()
        val header = FrameLayout(this)
        header.background = makeGradientBackground(floatArrayOf(dpToPx(this, 30f), dpToPx(this, 30f), dpToPx(this, 30f), dpToPx(this, 30f), 0f, 0f, 0f, 0f))
        // The circle is shifted 40dp toward the end and 50dp up, so only part of it overlaps the
        // header.
        val circle = makeCircle(this, 150f, Gravity.TOP or Gravity.END)
        circle.translationX = dpToPx(this, 40f)
        circle.translationY = -dpToPx(this, 50f)
        header.addView(circle)
        val badge = FrameLayout(this)
        badge.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.WHITE) }
        badge.elevation = dpToPx(this, 6f)
        badge.addView(ImageView(badge.context).apply { setImageResource(R.drawable.logo_view) }, FrameLayout.LayoutParams(dpToPx(this, 34f).toInt(), dpToPx(this, 34f).toInt(), Gravity.CENTER))
        header.addView(badge, FrameLayout.LayoutParams(dpToPx(this, 74f).toInt(), dpToPx(this, 74f).toInt(), Gravity.CENTER))
        val body = LinearLayout(this)
        body.orientation = LinearLayout.VERTICAL
        body.gravity = Gravity.CENTER_HORIZONTAL
        body.setPadding(dpToPx(this, 22f).toInt(), dpToPx(this, 22f).toInt(), dpToPx(this, 22f).toInt(), dpToPx(this, 22f).toInt())
        val question = makeTextView(this, "تحب تخرج من NovaPlay؟", 23f, 0XFF1E0A3C.toInt(), 900)
        question.gravity = Gravity.CENTER
        body.addView(question)
        val message = makeTextView(this, "كي ترجع، الفيلم ولا الحلقة يكمّلو من البلاصة اللي وقفت فيها.", 14f, 0XFF6B5A86.toInt(), 0)
        message.gravity = Gravity.CENTER
        message.setLineSpacing(0f, 1.3f)
        body.addView(message, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dpToPx(this@HomeActivity, 6f).toInt() })
        // The first button goes to DismissAction and the second to LogoutDialogAction, both with
        // argument 0; showAccountDialog reuses the same classes with argument 1.
        val stay = makeButton(this, "لا، نقعد", true, 54f, DismissAction(dialogRef, 0))
        body.addView(stay, LinearLayout.LayoutParams(MATCH_PARENT, dpToPx(this, 54f).toInt()).apply { topMargin = dpToPx(this@HomeActivity, 20f).toInt() })
        val leave = makeButton(this, "إي، نخرج", false, 54f, LogoutDialogAction(dialogRef, this, 0))
        body.addView(leave, LinearLayout.LayoutParams(MATCH_PARENT, dpToPx(this, 54f).toInt()).apply { topMargin = dpToPx(this@HomeActivity, 10f).toInt() })
        val card = LinearLayout(this)
        card.orientation = LinearLayout.VERTICAL
        card.background = createRoundedSolid(Color.WHITE, dpToPx(this, 30f))
        card.clipToOutline = true
        card.addView(header, LinearLayout.LayoutParams(MATCH_PARENT, dpToPx(this, 120f).toInt()))
        card.addView(body)
        // Landscape uses a fixed 420dp width. In portrait the width is the screen minus 56dp: for
        // example, 1080 px minus 147 px at density 2.625 gives 933 px.
        val dialog = createDialog(this, card, false,
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) dpToPx(this, 420f).toInt()
            else resources.displayMetrics.widthPixels - dpToPx(this, 56f).toInt())
        dialogRef.element = dialog
        dialog.show()
        // Focus is requested after show, so the stay button holds initial D-pad focus and an
        // immediate OK press keeps the user in the app.
        stay.requestFocus()
    }

    fun isTablet(): Boolean = tabletCheck.value as Boolean

    /**
     * Item fields travel under short extra keys that DetailActivity must read with the same names;
     * autoplay is always false from this screen.
     */
    fun openDetail(item: Item) {
        startActivity(Intent(this, DetailActivity::class.java)
            .putExtra("t", item.type).putExtra("i", item.id).putExtra("n", item.title).putExtra("p", item.image).putExtra("u", item.url).putExtra("autoplay", false))
    }

    /**
     * Restyles every chip and tab from selectedCategory, so it must run after each selection
     * change. The active chip turns white with dark text, inactive chips keep their category
     * colour on a dark fill, and the active navigation tab gets the gradient while inactive ones
     * lose their background.
     */
    fun updateFilterStyles() {
        categoryTabs.forEach { (category, view) ->
            val active = category == selectedCategory
            view.background = createRoundedSolid(if (active) 0XFFFFFFFF.toInt() else 0XFF1A1824.toInt(), dp(16f).toFloat())
            view.setTextColor(if (active) 0XFF1E0A3C.toInt() else category.color)
            view.foreground = createRoundedSelector(16f)
        }
        navTabs.forEach { (category, view) ->
            val active = category == selectedCategory
            view.background = if (active) createGradient(intArrayOf(0XFFFF8A00.toInt(), 0XFFE1306C.toInt()), dp(24f).toFloat(), GradientDrawable.Orientation.RIGHT_LEFT) else null
            view.setTextColor(if (active) Color.WHITE else 0XFFB9A8D8.toInt())
            view.foreground = createRoundedSelector(24f)
        }
    }

    /**
     * Only the focused state has a drawable: a 3dp purple outline with the given corner radius in
     * dp. In every other state the list finds no match and draws nothing, so the outline shows
     * only while the view holds focus.
     */
    fun createRoundedSelector(radius: Float): StateListDrawable = StateListDrawable().apply {
        val border = GradientDrawable().apply {
            cornerRadius = dp(radius).toFloat()
            setStroke(dp(3f), 0XFF7B2FF7.toInt())
        }
        addState(intArrayOf(android.R.attr.state_focused), border)
    }

    /**
     * Shows the text when it is non-null, otherwise the icon centred at 20dp; iconRes is ignored
     * when text is given. The 44dp layout params set here are a default that callers may replace.
     */
    fun createIconButton(iconRes: Int, text: String?, action: () -> Any?): FrameLayout = FrameLayout(this).apply {
        background = createRoundedSolid(0XFF1A1824.toInt(), dp(22f).toFloat())
        elevation = dp(3f).toFloat()
        isFocusable = true; isClickable = true; setOnClickListener { action() }
        this.foreground = createRoundedSelector(22f)
        if (text != null) addView(createTextView(text, 17f, 0XFFFFFFFF.toInt(), 800).apply { gravity = Gravity.CENTER }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        else addView(ImageView(context).apply { setImageResource(iconRes) }, FrameLayout.LayoutParams(dp(20f), dp(20f), Gravity.CENTER))
        layoutParams = LinearLayout.LayoutParams(dp(44f), dp(44f))
    }

    /**
     * Returns at once without a session. Otherwise it builds the detail rows, renewal notice,
     * update entry and buttons once, then places them either side by side for landscape or in a
     * scrolling sheet for portrait.
     */
    fun showAccountDialog() {
        val s = currentSession ?: return
        val formatter = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        // Session timestamps are in seconds: they are compared with seconds here and multiplied by
        // 1000 for Date below.
        val nowSeconds = System.currentTimeMillis() / 1000
        // Rounds the remaining time up to whole days by adding 86399 before dividing. Example:
        // 90000 s left gives 176399 / 86400 = 2 days, exactly 86400 s gives 1, and an expired
        // session gives 0.
        val daysLeft = if (s.expire > nowSeconds) (s.expire - nowSeconds + 86399) / 86400 else 0L
        // Clamped to at least 1, so the division below never uses a zero or negative span.
        val totalDays = (s.expire - s.start).coerceAtLeast(1L)
        // Fraction of the subscription still left, floored at 0.03 so a nearly expired plan still
        // shows a sliver of bar. Example: 1 day left of 30 gives 86400 / 2592000 = 0.033, while 1
        // hour left gives 0.0014, raised to 0.03. Without an activation time, or once expired, the
        // bar is empty.
        val percent = if (s.expire > nowSeconds && s.start > 0) ((s.expire - nowSeconds).toFloat() / totalDays).coerceIn(0.03f, 1f) else 0f
        // The comparison ignores case, so any casing of "Pack" selects the bundle label and the
        // PACK badge.
        val isPack = s.product.equals("Pack", true)
        // A zero timestamp shows a dash instead of the epoch date.
        val createdText = if (s.start > 0) formatter.format(Date(s.start * 1000)) else "—"
        val expiryText = if (s.expire > 0) formatter.format(Date(s.expire * 1000)) else "—"
        // The groups returned by chunked(4) are joined with single spaces for display.
        val codeMasked = currentCode.chunked(4).joinToString(" ")
        val dialogRef = Ref.ObjectRef<Dialog>()
        // Landscape selects the two-column layout and also shrinks row heights from 46 to 40dp and
        // button heights from 54 to 46dp.
        val expanded = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val card = LinearLayout(this)
        card.orientation = LinearLayout.VERTICAL
        card.background = createRoundedSolid(0XFFFAF7FF.toInt(), resources.displayMetrics.density * 18f)
        card.setPadding((resources.displayMetrics.density * 16f).toInt(), 0, (16f * resources.displayMetrics.density).toInt(), 0)
        // Five label and value rows. Index 4 is the device id, drawn smaller in the muted colour,
        // and only rows 0 to 3 get a 1px divider below them, so the last row has none.
        listOf("الكود" to codeMasked, "نوع الاشتراك" to (if (isPack) "NovaPlay + Nova Live" else "NovaPlay"), "تاريخ التفعيل" to createdText, "ينتهي في" to expiryText, "رقم الجهاز" to AuthStore(this).deviceId())
            .forEachIndexed { index, row ->
                card.addView(LinearLayout(this).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    addView(makeTextView(this@HomeActivity, row.first, 14f, 0XFF6B5A86.toInt(), 0), LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
                    // Values are forced left-to-right, so codes, dates and ids keep their
                    // character order next to the right-to-left labels.
                    addView(makeTextView(this@HomeActivity, row.second, if (index == 4) 12f else 14f, if (index == 4) 0XFF6B5A86.toInt() else 0XFF1E0A3C.toInt(), 0).apply { textDirection = View.TEXT_DIRECTION_LTR; paint.isFakeBoldText = true })
                }, LinearLayout.LayoutParams(MATCH_PARENT, dpToPx(this, if (expanded) 40f else 46f).toInt()))
                if (index < 4) card.addView(View(this).apply { setBackgroundColor(0XFFEEE6FA.toInt()) }, LinearLayout.LayoutParams(MATCH_PARENT, 1))
            }
        val update = LinearLayout(this)
        update.gravity = Gravity.CENTER_VERTICAL
        update.background = createRoundedSolid(0XFFFFF4D6.toInt(), dpToPx(this, 14f))
        update.setPadding(dpToPx(this, 12f).toInt(), dpToPx(this, 10f).toInt(), dpToPx(this, 12f).toInt(), dpToPx(this, 10f).toInt())
        val notice = SpannableString("باش تجدّد، كلّم البائع متاعك ولا ادخل لـ nova.example")
        // Highlights the trailing 12-character site name
        notice.setSpan(ForegroundColorSpan(0XFFE1306C.toInt()), notice.length - 12, notice.length, 0)
        update.addView(makeTextView(this, notice, 13f, 0XFF7A4D00.toInt(), 0))
        val apk = LinearLayout(this)
        apk.gravity = Gravity.CENTER_VERTICAL; apk.isFocusable = true; apk.isClickable = true
        val focused = GradientDrawable().apply { setColor(0XFFE6FFF2.toInt()); cornerRadius = dpToPx(this@HomeActivity, 14f); setStroke(dpToPx(this@HomeActivity, 3f).toInt(), 0XFF7B2FF7.toInt()) }
        // Unlike createRoundedSelector, this list has an entry for the empty state too, so the
        // pale fill shows while unfocused and gains a purple outline when focused.
        apk.background = StateListDrawable().apply { addState(intArrayOf(android.R.attr.state_focused), focused); addState(intArrayOf(), createRoundedSolid(0XFFE6FFF2.toInt(), dpToPx(this@HomeActivity, 14f))) }
        apk.setPadding(dpToPx(this, 12f).toInt(), dpToPx(this, 10f).toInt(), dpToPx(this, 12f).toInt(), dpToPx(this, 10f).toInt())
        apk.addView(ImageView(apk.context).apply { setImageResource(R.drawable.ic_android) }, LinearLayout.LayoutParams(dpToPx(this, 20f).toInt(), dpToPx(this, 20f).toInt()))
        // A null versionName is shown as an empty version.
        val currentVersion = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        apk.addView(makeTextView(this, "التحديث · النسخة $currentVersion", 13f, 0XFF146B3A.toInt(), 700).apply { setPadding(dpToPx(this@HomeActivity, 8f).toInt(), 0, 0, 0) }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        apk.addView(makeTextView(this, "ثبّت", 13f, 0XFFE1306C.toInt(), 800))
        val buttons = LinearLayout(this)
        // Both buttons share the same height rule; weights 1 and 1.4 make the OK button wider than
        // the change-code button.
        val okButton = makeButton(this, "باهي", true, if (expanded) 46f else 54f, DismissAction(dialogRef, 1))
        val changeCodeButton = makeButton(this, "بدّل الكود", false, if (expanded) 46f else 54f, LogoutDialogAction(dialogRef, this, 1))
        buttons.addView(changeCodeButton, LinearLayout.LayoutParams(0, dpToPx(this, if (expanded) 46f else 54f).toInt(), 1f).apply { marginEnd = dpToPx(this@HomeActivity, 10f).toInt() })
        buttons.addView(okButton, LinearLayout.LayoutParams(0, dpToPx(this, if (expanded) 46f else 54f).toInt(), 1.4f))
        // avatar and planBadge are created once and added to exactly one parent in whichever
        // branch runs below, since a view cannot have two parents.
        val avatar = makeTextView(this, "S", 26f, 0XFFE1306C.toInt(), 900)
        avatar.gravity = Gravity.CENTER
        avatar.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.WHITE) }
        avatar.textDirection = View.TEXT_DIRECTION_LTR
        val planBadge = makeTextView(this, if (isPack) "PACK" else "NovaPlay", 13f, 0XFF7B2FF7.toInt(), 900)
        planBadge.background = createRoundedSolid(Color.WHITE, dpToPx(this, 9f))
        planBadge.setPadding(dpToPx(this, 10f).toInt(), dpToPx(this, 3f).toInt(), dpToPx(this, 10f).toInt(), dpToPx(this, 3f).toInt())
        // Landscape places a 220dp gradient side panel with avatar, title, badge and days left
        // next to the details column, in a dialog 70% of the screen wide.
        if (expanded) {
            val side = FrameLayout(this)
            side.background = makeGradientBackground(floatArrayOf(0f, 0f, dpToPx(this, 28f), dpToPx(this, 28f), dpToPx(this, 28f), dpToPx(this, 28f), 0f, 0f))
            side.addView(makeCircle(this, 160f, Gravity.BOTTOM or Gravity.START).apply { translationX = -dpToPx(this@HomeActivity, 50f); translationY = dpToPx(this@HomeActivity, 50f) })
            side.addView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL; setPadding(dpToPx(this@HomeActivity, 20f).toInt(), dpToPx(this@HomeActivity, 22f).toInt(), dpToPx(this@HomeActivity, 20f).toInt(), dpToPx(this@HomeActivity, 22f).toInt())
                addView(avatar, LinearLayout.LayoutParams(dpToPx(this@HomeActivity, 56f).toInt(), dpToPx(this@HomeActivity, 56f).toInt()))
                addView(makeTextView(this@HomeActivity, "حسابي", 24f, 0XFFFFFFFF.toInt(), 900), LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { topMargin = dpToPx(this@HomeActivity, 8f).toInt() })
                addView(planBadge, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { topMargin = dpToPx(this@HomeActivity, 6f).toInt() })
                // The weighted zero-height spacer pushes the days-left text to the bottom of the
                // side panel.
                addView(View(this@HomeActivity), LinearLayout.LayoutParams(1, 0, 1f))
                addView(makeTextView(this@HomeActivity, "باقي", 13f, 0XEEFFFFFF.toInt(), 0))
                addView(makeTextView(this@HomeActivity, "$daysLeft يوم", 34f, 0XFFFFFFFF.toInt(), 900))
            }, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            val inner = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL; setPadding(dpToPx(this@HomeActivity, 22f).toInt(), dpToPx(this@HomeActivity, 18f).toInt(), dpToPx(this@HomeActivity, 22f).toInt(), dpToPx(this@HomeActivity, 18f).toInt())
                addView(card)
                addView(update, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dpToPx(this@HomeActivity, 10f).toInt() })
                addView(apk, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dpToPx(this@HomeActivity, 8f).toInt() })
                addView(buttons, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dpToPx(this@HomeActivity, 14f).toInt() })
            }
            val frame = LinearLayout(this)
            frame.background = createRoundedSolid(Color.WHITE, dpToPx(this, 28f))
            frame.clipToOutline = true
            frame.addView(side, LinearLayout.LayoutParams(dpToPx(this, 220f).toInt(), MATCH_PARENT))
            frame.addView(inner, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            dialogRef.element = createDialog(this, frame, false, (resources.displayMetrics.widthPixels * 0.7f).toInt())
        } else {
            // Portrait builds a gradient top with a small handle bar, then a summary card pulled
            // 32dp up over it by a negative margin, all inside a ScrollView so the sheet can
            // scroll on short screens.
            val top = FrameLayout(this)
            top.background = makeGradientBackground(floatArrayOf(dpToPx(this, 34f), dpToPx(this, 34f), dpToPx(this, 34f), dpToPx(this, 34f), 0f, 0f, 0f, 0f))
            top.addView(makeCircle(this, 180f, Gravity.TOP or Gravity.START).apply { translationX = -dpToPx(this@HomeActivity, 50f); translationY = -dpToPx(this@HomeActivity, 60f) })
            top.addView(View(this).apply { background = createRoundedSolid(0X99FFFFFF.toInt(), dpToPx(this@HomeActivity, 3f)) }, FrameLayout.LayoutParams(dpToPx(this, 44f).toInt(), dpToPx(this, 5f).toInt(), Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply { topMargin = dpToPx(this@HomeActivity, 10f).toInt() })
            top.addView(LinearLayout(this).apply {
                gravity = Gravity.CENTER_VERTICAL; setPadding(dpToPx(this@HomeActivity, 22f).toInt(), dpToPx(this@HomeActivity, 28f).toInt(), dpToPx(this@HomeActivity, 22f).toInt(), dpToPx(this@HomeActivity, 46f).toInt())
                addView(avatar, LinearLayout.LayoutParams(dpToPx(this@HomeActivity, 56f).toInt(), dpToPx(this@HomeActivity, 56f).toInt()))
                addView(LinearLayout(this@HomeActivity).apply {
                    orientation = LinearLayout.VERTICAL; setPadding(dpToPx(this@HomeActivity, 12f).toInt(), 0, 0, 0)
                    addView(makeTextView(this@HomeActivity, "حسابي", 24f, 0XFFFFFFFF.toInt(), 900))
                    addView(makeTextView(this@HomeActivity, "الاشتراك متاعك في NovaPlay", 13f, 0XEEFFFFFF.toInt(), 0))
                }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
                addView(planBadge)
            })
            val summary = LinearLayout(this)
            summary.orientation = LinearLayout.VERTICAL
            summary.background = createRoundedSolid(0XFFFFFFFF.toInt(), dpToPx(this, 22f))
            summary.elevation = dpToPx(this, 8f)
            summary.setPadding(dpToPx(this, 18f).toInt(), dpToPx(this, 14f).toInt(), dpToPx(this, 18f).toInt(), dpToPx(this, 14f).toInt())
            summary.addView(LinearLayout(this).apply {
                gravity = Gravity.CENTER_VERTICAL
                addView(makeTextView(this@HomeActivity, "باقي في الاشتراك", 14f, 0XFF6B5A86.toInt(), 0), LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
                addView(makeTextView(this@HomeActivity, "$daysLeft يوم", 28f, 0XFF13875F.toInt(), 900))
            })
            val progress = FrameLayout(this)
            progress.background = createRoundedSolid(0XFFEEE6FA.toInt(), dpToPx(this, 5f))
            val fill = View(this)
            fill.background = GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, intArrayOf(0XFF1FA67A.toInt(), 0XFFA8FF78.toInt())).apply { cornerRadius = dpToPx(this@HomeActivity, 5f) }
            progress.addView(fill, FrameLayout.LayoutParams(0, MATCH_PARENT, Gravity.START))
            // The fill starts at width 0; posting defers ScaledWidthTask until the track has been
            // laid out, so it can read the measured width when sizing the fill to percent.
            progress.post(ScaledWidthTask(fill, progress, percent))
            summary.addView(progress, LinearLayout.LayoutParams(MATCH_PARENT, dpToPx(this, 10f).toInt()).apply { topMargin = dpToPx(this@HomeActivity, 10f).toInt() })
            summary.addView(LinearLayout(this).apply {
                addView(makeTextView(this@HomeActivity, createdText, 12f, 0XFF8C7BA8.toInt(), 0).apply { textDirection = View.TEXT_DIRECTION_LTR }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
                addView(makeTextView(this@HomeActivity, expiryText, 12f, 0XFF8C7BA8.toInt(), 0).apply { textDirection = View.TEXT_DIRECTION_LTR })
            }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dpToPx(this@HomeActivity, 6f).toInt() })
            val inner = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL; setPadding(dpToPx(this@HomeActivity, 20f).toInt(), 0, dpToPx(this@HomeActivity, 20f).toInt(), dpToPx(this@HomeActivity, 24f).toInt())
                clipToPadding = false
                addView(summary, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = -dpToPx(this@HomeActivity, 32f).toInt() })
                addView(card, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dpToPx(this@HomeActivity, 14f).toInt() })
                addView(update, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dpToPx(this@HomeActivity, 12f).toInt() })
                addView(apk, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dpToPx(this@HomeActivity, 8f).toInt() })
                addView(buttons, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dpToPx(this@HomeActivity, 14f).toInt() })
            }
            val scroll = ScrollView(this)
            scroll.background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadii = floatArrayOf(dpToPx(this@HomeActivity, 34f), dpToPx(this@HomeActivity, 34f), dpToPx(this@HomeActivity, 34f), dpToPx(this@HomeActivity, 34f), 0f, 0f, 0f, 0f) }
            scroll.isVerticalScrollBarEnabled = false
            scroll.addView(LinearLayout(scroll.context).apply {
                orientation = LinearLayout.VERTICAL
                clipChildren = false
                addView(top)
                addView(inner)
            })
            // Here createDialog is called with true and -1 instead of false and a pixel width.
            dialogRef.element = createDialog(this, scroll, true, -1)
        }
        // The listener is attached after both branches because it reads dialogRef, which either
        // branch sets; the dialog is then shown with OK focused.
        apk.setOnClickListener(TargetClickListener(dialogRef, 3, this))
        dialogRef.element.show()
        okButton.requestFocus()
    }

    /**
     * Rebuilds the category rows for selectedCategory from allCategories. Each row gets an empty
     * PosterAdapter, and all rows are handed as triples to a new resolveItemsCoroutine job in
     * loadJob.
     */
    fun loadRows() {
        loadJob?.cancel()
        // Focus moves to the home tab before the rows are removed, so it lands on a view that
        // stays on screen.
        if (rows.hasFocus()) navTabs[Category.ALL]?.requestFocus()
        rows.removeAllViews()
        val categories = allCategories.filter {
            when (selectedCategory) {
                Category.ALL -> true
                Category.FILMS -> it.first == "vod"
                Category.SERIES -> it.first == "series"
                // Tunisia and kids match by regex on the category name, so they can include both
                // movie and series categories; movies and series match by the type tag.
                Category.TUNISIEN -> selectedCategory.tunisiaPattern.containsMatchIn(it.second.name)
                Category.KIDS -> selectedCategory.kidsPattern.containsMatchIn(it.second.name)
            }
        }
        // With nothing to show, a single message replaces the rows and no resolve job starts, so
        // loadJob still refers to the cancelled previous job.
        if (categories.isEmpty()) { rows.addView(createTextView("ما فماش حاجة هنا توا.", 15f, 0XFF8C7BA8.toInt(), 0).apply { gravity = Gravity.CENTER; setPadding(0, dp(40f), 0, 0) }); return }
        // At most 40 categories become rows, in allCategories order.
        val rowList = categories.take(40).map { entry ->
            val isSeries = entry.first == "series"
            rows.addView(LinearLayout(this).apply {
                gravity = Gravity.CENTER_VERTICAL
                addView(createTextView(entry.second.name.trim(), 18f, 0XFFFFFFFF.toInt(), 800).apply { maxLines = 1; ellipsize = TextUtils.TruncateAt.END }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
                addView(createTextView(if (isSeries) "مسلسلات" else "أفلام", 12f, if (isSeries) 0XFFE1306C.toInt() else 0XFF7B2FF7.toInt(), 700))
            }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dp(20f); bottomMargin = dp(8f) })
            // Row height is poster width × 1.45 plus 12dp: 108 gives 168.6dp on phones and 120
            // gives 186dp on tablets; the 12dp covers the 6dp top and bottom padding.
            val width = if (isTablet()) 120 else 108
            val adapter = PosterAdapter(width, ItemClickHandler(this, 2))
            rows.addView(RecyclerView(this, null).apply { layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false); this.adapter = adapter; clipToPadding = false; overScrollMode = View.OVER_SCROLL_NEVER; setPadding(dp(4f), dp(6f), dp(4f), dp(6f)) }, LinearLayout.LayoutParams(MATCH_PARENT, dp(width * 1.45f + 12f)))
            Triple(entry.first, entry.second, adapter)
        }
        // The coroutine receives every row's type, category and adapter, and is tied to
        // lifecycleScope.
        loadJob = lifecycleScope.launch { resolveItemsCoroutine(rowList) }
    }

    /**
     * Shows continue-watching and favourites rows only for Category.ALL, and rebuilds them only
     * when their content signature changes.
     */
    fun refreshTopRows() {
        val continueItems = if (selectedCategory == Category.ALL) loadHistory(this) else emptyList()
        val favoriteItems = if (selectedCategory == Category.ALL) loadMyList(this) else emptyList()
        // The key joins fields picked by FieldMapper from both lists around a "|"; an unchanged
        // key means the same items in the same order, so the rebuild and its loss of scroll
        // position are skipped.
        val key = continueItems.joinToString(transform = FieldMapper(3) as (WatchRecord) -> CharSequence) + "|" + favoriteItems.joinToString(transform = FieldMapper(4) as (Item) -> CharSequence)
        if (key == lastRowsKey) return
        lastRowsKey = key
        if (topRows.hasFocus()) navTabs[Category.ALL]?.requestFocus()
        topRows.removeAllViews()
        // For other categories both lists are empty and the key is "|"; the rows are cleared and
        // nothing is added.
        if (selectedCategory != Category.ALL) return
        if (continueItems.isNotEmpty()) {
            topRows.addView(createTextView("كمّل من وين وقفت", 18f, 0XFFFFFFFF.toInt(), 800), LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dp(20f); bottomMargin = dp(8f) })
            // Continue-watching uses a card adapter that is given its list up front, while
            // favourites reuse PosterAdapter and receive items through setItems.
            val adapter = ContentCardAdapter(continueItems, ItemClickHandler(this, 0))
            topRows.addView(RecyclerView(this, null).apply { layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false); this.adapter = adapter; clipToPadding = false; overScrollMode = View.OVER_SCROLL_NEVER; setPadding(dp(4f), dp(6f), dp(4f), dp(6f)) }, LinearLayout.LayoutParams(MATCH_PARENT, dp((if (isTablet()) 132f else 122f))))
        }
        if (favoriteItems.isNotEmpty()) {
            topRows.addView(createTextView("قائمتي", 18f, 0XFFFFFFFF.toInt(), 800), LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dp(20f); bottomMargin = dp(8f) })
            val width = if (isTablet()) 120 else 108
            val adapter = PosterAdapter(width, ItemClickHandler(this, 1))
            adapter.setItems(favoriteItems)
            topRows.addView(RecyclerView(this, null).apply { layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false); this.adapter = adapter; clipToPadding = false; overScrollMode = View.OVER_SCROLL_NEVER; setPadding(dp(4f), dp(6f), dp(4f), dp(6f)) }, LinearLayout.LayoutParams(MATCH_PARENT, dp((if (isTablet()) 120 else 108) * 1.45f + 12f)))
        }
    }

    suspend fun loadHero() {
        val source = allCategories.firstOrNull { it.first == "series" } ?: allCategories.firstOrNull() ?: return
        // runCatching turns any exception from the request into null, which the next step treats
        // like an empty result.
        val items = runCatching {
            if (source.first == "series") RemoteApi.getSeries(source.second.id) else RemoteApi.getVods(source.second.id)
        }.getOrNull()
        // Prefer the first entry that has an image
        val item = items?.firstOrNull { !it.image.isBlank() } ?: items?.firstOrNull() ?: return
        // Existing views are removed so a repeated call replaces the banner instead of stacking a
        // second poster.
        heroBox.removeAllViews()
        val poster = ImageView(this)
        poster.scaleType = ImageView.ScaleType.CENTER_CROP
        // The poster is tilted 7 degrees counter-clockwise with elevation; its gradient background
        // shows while the image loads or when there is none.
        poster.rotation = -7f
        poster.elevation = dp(8f).toFloat()
        poster.background = createGradient(intArrayOf(0XFFFFD43B.toInt(), 0XFFFF8A00.toInt()), dp(16f).toFloat(), GradientDrawable.Orientation.TL_BR)
        poster.clipToOutline = true
        val image = item.image
        // A blank image skips loading, leaving only the gradient.
        if (!image.isBlank()) {
            Glide.with(this).load(image).centerCrop().into(poster)
        }
        val size = if (isTablet()) 170f else 160f
        // The poster is 0.7 times as wide as it is tall: 112 × 160dp on phones and 119 × 170dp on
        // tablets.
        heroBox.addView(poster, FrameLayout.LayoutParams(dp(0.7f * size), dp(size), Gravity.CENTER_VERTICAL or Gravity.START).apply { marginStart = dp(22f) })
        val info = LinearLayout(this)
        info.orientation = LinearLayout.VERTICAL
        info.gravity = Gravity.START
        val badge = createTextView("جديد على NovaPlay", 12f, 0XFFE1306C.toInt(), 700)
        badge.background = createRoundedSolid(Color.WHITE, dp(10f).toFloat())
        badge.setPadding(dp(10f), dp(2f), dp(10f), dp(2f))
        info.addView(badge, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        val heroTitle = createTextView(item.title, if (isTablet()) 32f else 26f, Color.WHITE, 900)
        heroTitle.maxLines = 2
        heroTitle.ellipsize = TextUtils.TruncateAt.END
        info.addView(heroTitle)
        val subtitle = createTextView(source.second.name, 13f, 0XEEFFFFFF.toInt(), 0)
        subtitle.maxLines = 1
        subtitle.ellipsize = TextUtils.TruncateAt.END
        info.addView(subtitle)
        val play = LinearLayout(this)
        play.gravity = Gravity.CENTER
        play.background = createRoundedSolid(Color.WHITE, dp(22f).toFloat())
        play.setPadding(dp(18f), 0, dp(18f), 0)
        play.isFocusable = true
        play.isClickable = true
        play.foreground = createRoundedSelector(22f)
        // The play button passes the chosen item to TargetClickListener with argument 4.
        play.setOnClickListener(TargetClickListener(this, 4, item))
        play.addView(ImageView(play.context).apply { setImageResource(R.drawable.ic_play_16) }, LinearLayout.LayoutParams(dp(14f), dp(14f)))
        val playText = createTextView("شغّل", 15f, 0XFF1E0A3C.toInt(), 800)
        playText.setPadding(dp(6f), 0, 0, 0)
        play.addView(playText)
        info.addView(play, LinearLayout.LayoutParams(WRAP_CONTENT, dp(44f)).apply { topMargin = dp(10f) })
        // The text column width is a fraction of the screen, not of the banner: half on phones and
        // 35% on tablets, so a 1080 px screen gives 540 px on a phone.
        val infoWidth = (resources.displayMetrics.widthPixels * (if (isTablet()) 0.35f else 0.5f)).toInt()
        heroBox.addView(info, FrameLayout.LayoutParams(infoWidth, WRAP_CONTENT, Gravity.CENTER_VERTICAL or Gravity.END).apply { marginEnd = dp(20f) })
    }

    /**
     * Style 0 keeps the default typeface, and a positive style is a font weight. From API 26 the
     * typeface returned by appTypeface gets a 'wght' variation of that value, such as 900 for titles;
     * older versions fall back to plain bold.
     */
    fun createTextView(text: String, size: Float, color: Int, style: Int): TextView = TextView(this).apply {
        this.text = text; textSize = size; setTextColor(color)
        if (style > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                typeface = appTypeface(this@HomeActivity)
                fontVariationSettings = "'wght' $style"
            } else {
                typeface = Typeface.create(appTypeface(this@HomeActivity), Typeface.BOLD)
            }
        }
    }
}

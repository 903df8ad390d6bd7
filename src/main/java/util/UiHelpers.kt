/*
 * Small view helpers shared by the screens: dp to pixels, text sizes, the app's typeface and its
 * weights, and hiding the system bars.
 */
package util

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.lorromex.eldano.R

object ViewUnits {
    @JvmStatic
    fun dpToPx(ctx: Context, dp: Float): Int = (dp * ctx.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun applyTextSize(view: TextView, sp: Float) = view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
}

fun Context.dp(value: Float): Int = ViewUnits.dpToPx(this, value)

fun TextView.applyTextSize(sp: Float) = ViewUnits.applyTextSize(this, sp)

private var cachedTypeface: Typeface? = null

fun appTypeface(ctx: Context): Typeface =
    cachedTypeface ?: (ResourcesCompat.getFont(ctx, R.font.app_font) ?: Typeface.DEFAULT).also { cachedTypeface = it }

/** The app's typeface at the given 'wght' on API 26 and above, plain bold before. */
fun applyWeight(ctx: Context, weight: Int, vararg views: TextView) {
    for (view in views) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.typeface = appTypeface(ctx)
            view.fontVariationSettings = "'wght' $weight"
        } else {
            view.typeface = Typeface.create(appTypeface(ctx), Typeface.BOLD)
        }
    }
}

@Suppress("DEPRECATION")
fun hideSystemBars(activity: Activity) {
    activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}

/*
 * A RecyclerView adapter that shows watch records as fixed-size cards built entirely in code.
 * onCreateViewHolder assembles the view tree: image, bottom scrim, title and meta text, and a thin
 * progress track with a fill. The views are kept in a CardViewHolder. onBindViewHolder then fills
 * a reused holder from items[position]: background gradient, title, remaining-time text, progress
 * width, image and click target. Holders are recycled, so every bind must reset each of these
 * views, including clearing the image.
 */
package app.eldano.coroutines

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import util.appTypeface

class ContentCardAdapter(
    val items: List<WatchRecord>,
    val callback: ResultClickHandler
) : RecyclerView.Adapter<CardViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val context = parent.context
        // Every size is scaled by density; at density 2.0 the card is 380 by 216 pixels.
        val dp = context.resources.displayMetrics.density

        val image = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        // The scrim darkens the bottom of the image under the text and fades to transparent at the
        // top.
        val scrim = View(context).apply {
            background = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(0xCC1E0A3C.toInt(), Color.TRANSPARENT)
            )
        }
        val titleView = TextView(context).apply {
            setTextColor(Color.WHITE)
            textSize = 15f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        val metaView = TextView(context).apply {
            setTextColor(0xEEFFFFFF.toInt())
            textSize = 12f
            maxLines = 1
        }
        // setFontVariationSettings exists only from API 26, so older versions use a bold style of
        // the same typeface instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            titleView.typeface = appTypeface(context)
            titleView.setFontVariationSettings("'wght' 800")
        } else {
            titleView.typeface =
                Typeface.create(appTypeface(context), Typeface.BOLD)
        }

        val textBlock = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding((12 * dp).toInt(), 0, (12 * dp).toInt(), (16 * dp).toInt())
            addView(titleView)
            addView(metaView)
        }
        val track = View(context).apply {
            setBackgroundColor(0x66FFFFFF)
        }
        val progressFill = View(context).apply { setBackgroundColor(Color.WHITE) }

        val root = FrameLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                (190 * dp).toInt(), (108 * dp).toInt()
            ).apply { marginEnd = (12 * dp).toInt() }
            // This clips the children to the view's outline, which follows the rounded gradient
            // background set in bind.
            clipToOutline = true
            isFocusable = true
            isClickable = true
            // The white ring is drawn as a foreground, only in the focused state, with the same 18
            // dp radius as the background.
            foreground = StateListDrawable().apply {
                addState(
                    intArrayOf(android.R.attr.state_focused),
                    GradientDrawable().apply {
                        cornerRadius = 18 * dp
                        setStroke((4 * dp).toInt(), Color.WHITE)
                    }
                )
            }
            setOnFocusChangeListener(FlatFocusScaleListener())
            // Children draw in the order they are added: image, scrim, text, then the 5 dp track
            // and fill on the bottom edge.
            addView(image, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            addView(scrim, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            addView(textBlock, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM))
            addView(
                track,
                FrameLayout.LayoutParams(MATCH_PARENT, (5 * dp).toInt(), Gravity.BOTTOM)
            )
            addView(
                progressFill,
                FrameLayout.LayoutParams(0, (5 * dp).toInt(), Gravity.BOTTOM or Gravity.START)
            )
        }
        return CardViewHolder(root, image, titleView, metaView, progressFill)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val record = items[position]
        val dp = holder.cardView.resources.displayMetrics.density
        // Colors cycle by adapter position; with four pairs, positions 0 and 4 share a gradient.
        holder.cardView.background =
            GradientDrawables.createGradient(
                GradientDrawables.GRADIENT_PAIRS[position % GradientDrawables.GRADIENT_PAIRS.size] as IntArray, 18 * dp, GradientDrawable.Orientation.TL_BR
            )
        val item = record.item

        holder.titleView.text = item.title
        // Unlike the adapter position, watched is the record's playback position, in
        // the same units as duration.
        val watched = record.position
        val duration = record.duration
        // Whole minutes left, rounded down but never below 1 while duration is known. For example,
        // 50,000 ms left floors to 0 and is raised to 1. A duration of 0 or less gives no time
        // text.
        val leftMinutes = if (duration > 0) ((duration - watched) / 60000).coerceAtLeast(1L) else 0L
        // The label is shown only for series with a non-blank label. The parts are joined with a
        // middle dot, giving an empty string when both are absent.
        val info = listOfNotNull(
            if (item.type != "series" || record.label.isBlank()) null else record.label,
            if (leftMinutes > 0) "باقي $leftMinutes دق" else null
        ).joinToString(" · ")
        holder.metaView.text = info
        val fill = holder.progressFill
        val params = fill.layoutParams as FrameLayout.LayoutParams
        // The width matches the 190 dp card width times the watched fraction; halfway through
        // gives 95 dp.
        params.width =
            if (duration > 0) (190 * dp * watched / duration).toInt() else 0
        fill.layoutParams = params

        // Clearing first cancels any load still pending for this recycled holder's previous item,
        // so an old image cannot land on this card.
        Glide.with(holder.imageView).clear(holder.imageView)
        if (!item.image.isBlank()) {
            Glide.with(holder.imageView)
                .load(item.image)
                .centerCrop()
                .into(holder.imageView)
        } else {
            holder.imageView.setImageDrawable(null)
        }
        // The listener is replaced on every bind, so a click plays the record currently shown.
        holder.cardView.setOnClickListener { callback.play(record) }
    }

    override fun getItemCount(): Int = items.size
}

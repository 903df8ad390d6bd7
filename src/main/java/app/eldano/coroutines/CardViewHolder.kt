package app.eldano.coroutines

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the views of one continue-watching card built by ContentCardAdapter.onCreateViewHolder:
 * the clickable card, its image, the title and meta lines, and the progress fill whose width
 * onBindViewHolder sets.
 */
class CardViewHolder(
    val cardView: FrameLayout,
    val imageView: ImageView,
    val titleView: TextView,
    val metaView: TextView,
    val progressFill: View
) : RecyclerView.ViewHolder(cardView)

/*
 * Adapter for a row of poster cards whose views are built entirely in code. Until setItems runs,
 * it reports six faded placeholder cards with no image or title. setItems swaps in the list, sets
 * loaded and notifies observers. Each card's gradient is picked from
 * GradientDrawables.GRADIENT_PAIRS by its title's hash, so a given title keeps the same colours
 * wherever it appears. A click hands the item to onItemClick through TargetClickListener.
 */
package app.eldano.coroutines;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import util.UiHelpersKt;

public final class PosterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean loaded;
    /**
     * Card width in dp; onCreateViewHolder multiplies it by screen density, and the card's height is
     * 1.45 times the width.
     */
    public final int cardWidthDp;
    public final Function1<? super Item, Unit> onItemClick;
    public List<Item> items;

    public PosterAdapter(int cardWidthDp, Function1<? super Item, Unit> onItemClick) {
        this.cardWidthDp = cardWidthDp;
        this.onItemClick = onItemClick;
        // Starts empty with loaded false, so getItemCount and onBindViewHolder do not read items until setItems
        // replaces them.
        this.items = CollectionsKt.emptyList();
    }

    // Shows placeholder cards until the items are set
    @Override
    public final int getItemCount() {
        return this.loaded ? this.items.size() : 6;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PosterViewHolder posterHolder = (PosterViewHolder) holder;
        View card = posterHolder.root;
        float density = card.getResources().getDisplayMetrics().density;
        List gradients = GradientDrawables.GRADIENT_PAIRS;
        // Placeholders use their position, loaded cards their title's hash. The hash may be
        // negative, so the remainder can range from -(size-1) to size-1, and the next line adds
        // size and takes the remainder again. With 4 pairs and hash -7: -7 % 4 = -3, then (4 - 3)
        // % 4 = 1.
        int remainder = (this.loaded ? this.items.get(position).title.hashCode() : position) % gradients.size();
        card.setBackground(GradientDrawables.createGradient((int[]) gradients.get((gradients.size() + remainder) % gradients.size()), 16 * density,
                GradientDrawable.Orientation.TOP_BOTTOM));
        boolean loaded = this.loaded;
        TextView title = posterHolder.title;
        ImageView poster = posterHolder.poster;
        // Holders are recycled, so a placeholder must clear the image and title a previous real
        // item may have left.
        if (!loaded) {
            poster.setImageDrawable(null);
            title.setText("");
            card.setAlpha(0.35f);
        } else {
            // Alpha is restored because this holder may last have shown a faded placeholder.
            card.setAlpha(1.0f);
            final Item item = this.items.get(position);
            title.setText(item.title);
            title.setVisibility(View.VISIBLE);
            Glide.with(poster).clear(poster);
            String image = item.image;
            // A blank image clears the poster rather than keeping the previous card's picture.
            if (!StringsKt.isBlank(image)) {
                Glide.with(poster).load(image).centerCrop().into(poster);
            } else {
                poster.setImageDrawable(null);
            }
            // Action 5 falls into TargetClickListener's default case, which passes this item to
            // onItemClick.
            card.setOnClickListener(new TargetClickListener(this, 5, item));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        float width = this.cardWidthDp;
        // Converts dp to pixels: with a width of 120 and density 2.0, the card is 240 px wide and
        // 348 px tall (120 × 1.45 × 2).
        int widthPx = (int) (width * density);
        int heightPx = (int) (width * 1.45f * density);
        final ImageView posterView = new ImageView(context);
        posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final TextView titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(13.0f);
        titleView.setMaxLines(3);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.START | Gravity.BOTTOM);
        // Ten dp serves as the title's left, right and bottom padding and as the gap after each
        // card.
        final int spacing = (int) (10 * density);
        titleView.setPadding(spacing, 0, spacing, spacing);
        titleView.setShadowLayer(6.0f, 0.0f, 1.0f, -1728053248);
        FrameLayout card = new FrameLayout(context);
        ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(widthPx, heightPx);
        // The margin is set only at the end, so adjacent cards in a row are separated by a single
        // gap.
        layoutParams.setMarginEnd(spacing);
        card.setLayoutParams(layoutParams);
        card.setClipToOutline(true);
        card.setFocusable(true);
        card.setClickable(true);
        // The state list has a drawable only for the focused state, a 4 dp stroke with 16 dp
        // corner radius; other states get none.
        StateListDrawable stateListDrawable = new StateListDrawable();
        int[] focusedState = {android.R.attr.state_focused};
        GradientDrawable focusRing = new GradientDrawable();
        focusRing.setCornerRadius(16 * density);
        focusRing.setStroke((int) (4 * density), Color.WHITE);
        stateListDrawable.addState(focusedState, focusRing);
        card.setForeground(stateListDrawable);
        card.setOnFocusChangeListener(new FocusScaleListener(density));
        // The image is added before the title so the title draws on top of the poster.
        card.addView(posterView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        card.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Bold title font: variable weight from API 26, plain bold before that
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            titleView.setTypeface(UiHelpersKt.appTypeface(context));
            titleView.setFontVariationSettings("'wght' 800");
        } else {
            titleView.setTypeface(Typeface.create(UiHelpersKt.appTypeface(context), Typeface.BOLD));
        }
        return new PosterViewHolder(card, posterView, titleView);
    }

    public final void setItems(List<Item> items) {
        this.items = items;
        this.loaded = true;
        // Observers are told the data changed, so views can re-query getItemCount, which now returns
        // items.size() instead of six.
        notifyDataSetChanged();
    }
}

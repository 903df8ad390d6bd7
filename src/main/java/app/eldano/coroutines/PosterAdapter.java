/*
 * Adapter for a row of poster cards whose views are built entirely in code. Until setItems runs,
 * it reports six faded placeholder cards with no image or title. setItems swaps in the list, sets
 * loaded and notifies observers. Each card's gradient is picked from
 * GradientDrawables.GRADIENT_PAIRS by its title's hash, so a given title keeps the same colours
 * wherever it appears. A click hands the item to onItemClick through TargetClickListener.
 */
package app.eldano.coroutines;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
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

    public PosterAdapter(int i, Function1<? super Item, Unit> function1) {
        this.cardWidthDp = i;
        this.onItemClick = function1;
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
        View frameLayout = posterHolder.root;
        float f = frameLayout.getResources().getDisplayMetrics().density;
        List list2 = GradientDrawables.GRADIENT_PAIRS;
        // Placeholders use their position, loaded cards their title's hash. The hash may be
        // negative, so the remainder can range from -(size-1) to size-1, and the next line adds
        // size and takes the remainder again. With 4 pairs and hash -7: -7 % 4 = -3, then (4 - 3)
        // % 4 = 1.
        int iHashCode = (this.loaded ? this.items.get(position).title.hashCode() : position) % list2.size();
        frameLayout.setBackground(GradientDrawables.createGradient((int[]) list2.get((list2.size() + iHashCode) % list2.size()), 16 * f,
                GradientDrawable.Orientation.TOP_BOTTOM));
        boolean loaded = this.loaded;
        TextView title = posterHolder.title;
        ImageView poster = posterHolder.poster;
        // Holders are recycled, so a placeholder must clear the image and title a previous real
        // item may have left.
        if (!loaded) {
            poster.setImageDrawable(null);
            title.setText("");
            frameLayout.setAlpha(0.35f);
        } else {
            // Alpha is restored because this holder may last have shown a faded placeholder.
            frameLayout.setAlpha(1.0f);
            final Item item = this.items.get(position);
            title.setText(item.title);
            title.setVisibility(0);
            RequestManager manager = Glide.with(poster);
            manager.clear(poster);
            String image = item.image;
            // A blank image clears the poster rather than keeping the previous card's picture.
            if (!StringsKt.isBlank(image)) {
                RequestManager manager2 = Glide.with(poster);
                manager2.load(image).centerCrop().into(poster);
            } else {
                poster.setImageDrawable(null);
            }
            // Action 5 falls into TargetClickListener's default case, which passes this item to
            // onItemClick.
            frameLayout.setOnClickListener(new TargetClickListener(this, 5, item));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        float f = context.getResources().getDisplayMetrics().density;
        float width = this.cardWidthDp;
        // Converts dp to pixels: with a width of 120 and density 2.0, the card is 240 px wide and
        // 348 px tall (120 × 1.45 × 2).
        int i = (int) (width * f);
        int i2 = (int) (width * 1.45f * f);
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final TextView textView = new TextView(context);
        textView.setTextColor(-1);
        textView.setTextSize(13.0f);
        textView.setMaxLines(3);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(8388691);
        // Ten dp serves as the title's left, right and bottom padding and as the gap after each
        // card.
        final int i3 = (int) (10 * f);
        textView.setPadding(i3, 0, i3, i3);
        textView.setShadowLayer(6.0f, 0.0f, 1.0f, -1728053248);
        FrameLayout frameLayout = new FrameLayout(context);
        ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(i, i2);
        // The margin is set only at the end, so adjacent cards in a row are separated by a single
        // gap.
        layoutParams.setMarginEnd(i3);
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setClipToOutline(true);
        frameLayout.setFocusable(true);
        frameLayout.setClickable(true);
        // The state list has a drawable only for the focused state, a 4 dp stroke with 16 dp
        // corner radius; other states get none.
        StateListDrawable stateListDrawable = new StateListDrawable();
        int[] iArr = {android.R.attr.state_focused};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(16 * f);
        gradientDrawable.setStroke((int) (4 * f), -1);
        stateListDrawable.addState(iArr, gradientDrawable);
        frameLayout.setForeground(stateListDrawable);
        frameLayout.setOnFocusChangeListener(new FocusScaleListener(f));
        // The image is added before the title so the title draws on top of the poster.
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        frameLayout.addView(textView, new FrameLayout.LayoutParams(-1, -1));
        TextView textView3 = (new TextView[]{textView})[0];
        if (textView3 != null) {
            // Bold title font: variable weight from API 26, plain bold before that
            if (Build.VERSION.SDK_INT >= 26) {
                textView3.setTypeface(UiHelpersKt.appTypeface(context));
                textView3.setFontVariationSettings("'wght' 800");
            } else {
                textView3.setTypeface(Typeface.create(UiHelpersKt.appTypeface(context), 1));
            }
        }
        return new PosterViewHolder(frameLayout, imageView, textView);
    }

    public final void setItems(List<Item> list) {
        this.items = list;
        this.loaded = true;
        // Observers are told the data changed, so views can re-query getItemCount, which now returns
        // items.size() instead of six.
        notifyDataSetChanged();
    }
}

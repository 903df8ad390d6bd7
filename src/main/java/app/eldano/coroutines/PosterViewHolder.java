/*
 * Holds the three views of one poster card built by PosterAdapter.createHolder: the clickable
 * frame root, the poster image, and the title drawn over it. bind reuses these views directly.
 */
package app.eldano.coroutines;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lists.ItemHolder;

public final class PosterViewHolder extends ItemHolder {
    public final FrameLayout root;
    public final ImageView poster;
    public final TextView title;

    public PosterViewHolder(FrameLayout root, ImageView poster, TextView title) {
        super(root);
        this.root = root;
        this.poster = poster;
        this.title = title;
    }
}

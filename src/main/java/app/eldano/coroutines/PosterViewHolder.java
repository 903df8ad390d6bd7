/*
 * Holds the three views of one poster card built by PosterAdapter.onCreateViewHolder: the clickable
 * frame root, the poster image, and the title drawn over it. onBindViewHolder reuses these views directly.
 */
package app.eldano.coroutines;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PosterViewHolder extends RecyclerView.ViewHolder {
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

/*
 * Handles the three buttons on the detail screen, chosen by mode: close the screen, play the item,
 * or start playback from a list. For a vod item, the single URL becomes a one-entry media list.
 * Otherwise the playlist of episodes is started at the resume episode. The playback itself runs in
 * a PlayEpisodeCoroutine launched on the activity's scope.
 */
package app.eldano.coroutines;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lorromex.eldano.DetailActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DetailClickListener implements View.OnClickListener {
    public final DetailActivity activity;
    public final int mode;

    public DetailClickListener(DetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DetailActivity detailActivity = this.activity;
        // Mode 0 finishes the activity, mode 1 calls playItem, and any other value takes the
        // list-playback path below.
        switch (this.mode) {
            case 0:
                detailActivity.finish();
                break;
            case 1:
                detailActivity.playItem();
                break;
            default:
                Item item = detailActivity.item;
                // Every read of detailActivity.item is re-checked because the field can be null,
                // and a missing item ends in a throw rather than a skipped click.
                if (item == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("item");
                    throw null;
                }
                List media;
                int index;
                if (item.type.equals("vod")) {
                    Item item2 = detailActivity.item;
                    if (item2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("item");
                        throw null;
                    }
                    // A vod item whose URL fails the StringsKt.isBlank check starts nothing and the click
                    // is silently ignored.
                    if (StringsKt.isBlank(item2.url)) {
                        return;
                    }
                    Item item3 = detailActivity.item;
                    if (item3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("item");
                        throw null;
                    }
                    // A vod item plays as a one-element list starting at index 0.
                    media = CollectionsKt.listOf(new Media(item3.url, item3.title));
                    index = 0;
                } else {
                    Episode resumeEpisode = detailActivity.findResumeEpisode();
                    // A series with no episode chosen by findResumeEpisode starts nothing.
                    if (resumeEpisode == null) {
                        return;
                    }
                    ArrayList playlist = detailActivity.buildPlaylist();
                    // The start index is the resume episode's position in episodes and is applied
                    // to the list from buildPlaylist, so both lists must share the same order.
                    // indexOf gives -1 if the episode isn't present.
                    index = detailActivity.getEpisodes().indexOf(resumeEpisode);
                    media = playlist;
                }
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(detailActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> new PlayEpisodeCoroutine(detailActivity, media, index).run(continuation));
                break;
        }
    }
}

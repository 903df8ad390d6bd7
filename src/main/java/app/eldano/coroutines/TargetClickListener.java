/*
 * One click listener class serves several screens, with action deciding what owner and target are
 * and what the click does. Action 0 and the default pass the target to an adapter's onItemClick.
 * Actions 2 and 4 open an episode or an item on an activity. Action 3 dismisses a dialog and calls
 * AppUpdater.checkUpdate. Action 1 toggles the detail screen's item in the saved list. Checked exceptions
 * from the JSON calls in action 1 leave onClick unchecked through rethrow.
 */
package app.eldano.coroutines;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorromex.eldano.DetailActivity;
import com.lorromex.eldano.HomeActivity;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import storage.PlaybackStore;

public final class TargetClickListener implements View.OnClickListener {
    /**
     * Chosen by whoever creates the listener; PosterAdapter passes 5, which lands in the default
     * case.
     */
    public final int action;
    public final Object owner;
    public final Object target;

    public TargetClickListener(Object owner, int action, Object target) {
        this.action = action;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        try {
            Object target = this.target;
            Object owner = this.owner;
            switch (this.action) {
                case 0: {
                    ((PosterAdapter) owner).onItemClick.invoke((Item) target);
                    return;
                }
                case 1: {
                    // Toggles the item in the saved list: removes matching entries, or adds it in front
                    int removed = 1;
                    DetailActivity activity = (DetailActivity) target;
                    Item item = activity.item;
                    ArrayList list = (ArrayList) CollectionsKt.toMutableList(PlaybackStore.loadMyList(activity));
                    // An empty list gives a lastIndex below 0, so the scan is skipped and kept
                    // stays 0.
                    int lastIndex = CollectionsKt.getLastIndex(list);
                    int kept;
                    if (lastIndex >= 0) {
                        int index = 0;
                        kept = 0;
                        while (true) {
                            Object element = list.get(index);
                            Item entry = (Item) element;
                            // Entries match on equal type and id. Non-matching ones are shifted
                            // down to position kept, so afterwards the first kept entries are
                            // those to keep, in their original order. Example: [A, X, B] with X
                            // matching becomes [A, B, B] with kept = 2.
                            if (!entry.type.equals(item.type) || !Objects.equals(entry.id, item.id)) {
                                if (kept != index) {
                                    list.set(kept, element);
                                }
                                kept++;
                            }
                            if (index == lastIndex) {
                                break;
                            }
                            index++;
                        }
                    } else {
                        kept = 0;
                    }
                    // Everything from kept onward is leftover and is removed from the end
                    // backwards; [A, B, B] loses index 2 and becomes [A, B]. If kept equals the
                    // size, nothing matched.
                    if (kept < list.size()) {
                        int index = CollectionsKt.getLastIndex(list);
                        if (kept <= index) {
                            while (true) {
                                list.remove(index);
                                if (index == kept) {
                                    break;
                                }
                                index--;
                            }
                        }
                    } else {
                        removed = 0;
                    }
                    if (removed == 0) {
                        // A newly added item goes to the front of the list.
                        list.add(0, item);
                    }
                    // The whole list is rewritten as one JSON array under short keys, replacing
                    // the previously stored string.
                    JSONArray array = new JSONArray();
                    for (Item entry : (ArrayList<Item>) list) {
                        array.put(new JSONObject().put("t", entry.type).put("i", entry.id).put("n", entry.title)
                                .put("p", entry.image).put("u", entry.url));
                    }
                    // apply updates the preferences in memory at once and writes to disk in the
                    // background, so the click does not wait on storage.
                    activity.getSharedPreferences("eldano_memory", Context.MODE_PRIVATE).edit().putString("mylist", array.toString())
                            .apply();
                    String label = removed == 0 ? "✓ في قائمتي" : "+ قائمتي";
                    ((TextView) owner).setText(label);
                    return;
                }
                case 2: {
                    ((DetailActivity) owner).playEpisode((Episode) target);
                    return;
                }
                case 3: {
                    ((Dialog) ((Ref.ObjectRef) owner).element).dismiss();
                    HomeActivity activity = (HomeActivity) target;
                    AppUpdater.checkUpdate(activity, LifecycleOwnerKt.getLifecycleScope(activity), false);
                    return;
                }
                case 4: {
                    ((HomeActivity) owner).openDetail((Item) target);
                    return;
                }
                default: {
                    ((PosterAdapter) owner).onItemClick.invoke((Item) target);
                    return;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Lets checked exceptions pass through a method that does not declare them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Orders Map entries by their keys through PlaybackStore.compareValues. Every entry must have a
 * String key, or the cast throws ClassCastException.
 */
package app.eldano.coroutines;

import z2.PlaybackStore;

import java.util.Comparator;
import java.util.Map;

public final class EntryKeyComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return PlaybackStore.compareValues((String) ((Map.Entry) obj).getKey(), (String) ((Map.Entry) obj2).getKey());
    }
}

/*
 * Orders Map entries by their keys through ComparisonsKt.compareValues. Every entry must have a
 * String key, or the cast throws ClassCastException.
 */
package app.eldano.coroutines;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.Map;

public final class EntryKeyComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues((String) ((Map.Entry) obj).getKey(), (String) ((Map.Entry) obj2).getKey());
    }
}

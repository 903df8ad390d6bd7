/*
 * Orders Map entries by their keys through ComparisonsKt.compareValues. Every entry must have a
 * String key, or the cast throws ClassCastException.
 */
package app.eldano.coroutines;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.Map;

public final class EntryKeyComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        return ComparisonsKt.compareValues((String) ((Map.Entry) left).getKey(), (String) ((Map.Entry) right).getKey());
    }
}

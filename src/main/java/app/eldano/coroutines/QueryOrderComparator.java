/*
 * Orders Pair entries for search results by whether their string field second matches the query, with
 * matching entries before the rest.
 */
package app.eldano.coroutines;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;

public final class QueryOrderComparator implements Comparator {
    public final String query;

    public QueryOrderComparator(String query) {
        this.query = query;
    }

    // Entries containing the query sort first
    @Override
    public final int compare(Object left, Object right) {
        String leftTitle = (String) ((Pair) left).getSecond();
        String query = this.query;
        // Each side gets rank 0 when StringsKt.contains(text, query, false) holds and 1 otherwise, and only
        // those ranks are compared. Two matches or two non-matches count as equal, so a stable
        // sort keeps their incoming order.
        return ComparisonsKt.compareValues(StringsKt.contains(leftTitle, query, false) ? 0 : 1, StringsKt.contains((String) ((Pair) right).getSecond(), query, false) ? 0 : 1);
    }
}

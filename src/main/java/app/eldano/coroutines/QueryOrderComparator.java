/*
 * Orders T1.b_2 entries for search results by whether their string field i matches the query, with
 * matching entries before the rest.
 */
package app.eldano.coroutines;

import java.util.Comparator;

public final class QueryOrderComparator implements Comparator {
    public final String query;

    public QueryOrderComparator(String str) {
        this.query = str;
    }

    // Entries containing the query sort first
    @Override
    public final int compare(Object obj, Object obj2) {
        String first = (String) ((T1.b_2) obj).i;
        String str = this.query;
        // Each side gets rank 0 when i2.n_2.O(text, query, false) holds and 1 otherwise, and only
        // those ranks are compared. Two matches or two non-matches count as equal, so a stable
        // sort keeps their incoming order.
        return z2.d_2.f(i2.n_2.O(first, str, false) ? 0 : 1, i2.n_2.O((String) ((T1.b_2) obj2).i, str, false) ? 0 : 1);
    }
}

/*
 * Relays a pair of integer progress values to the search screen, whichever thread calls d. Each
 * call posts a new SearchProgressUpdater to the activity's UI thread and returns the fixed
 * T1.g_2.c.
 */
package app.eldano.coroutines;

import com.lorromex.eldano.SearchActivity;

public final class SearchProgressCallback implements d2.p_2 {
    public final SearchActivity activity;

    public SearchProgressCallback(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        // Both arguments are cast directly, so anything other than two Integers fails here with a
        // ClassCastException.
        int intValue = ((Integer) obj).intValue();
        int intValue2 = ((Integer) obj2).intValue();
        SearchActivity searchActivity = this.activity;
        searchActivity.runOnUiThread(new SearchProgressUpdater(searchActivity, intValue, intValue2));
        return T1.g_2.c;
    }
}

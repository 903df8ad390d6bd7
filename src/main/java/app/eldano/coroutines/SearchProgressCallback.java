/*
 * Relays a pair of integer progress values to the search screen, whichever thread calls invoke. Each
 * call posts a new SearchProgressUpdater to the activity's UI thread and returns the fixed
 * Unit.INSTANCE.
 */
package app.eldano.coroutines;

import com.lorromex.eldano.SearchActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SearchProgressCallback implements Function2<Integer, Integer, Unit> {
    public final SearchActivity activity;

    public SearchProgressCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Integer current, Integer total) {
        // Both arguments are cast directly, so anything other than two Integers fails here with a
        // ClassCastException.
        int currentValue = ((Integer) current).intValue();
        int totalValue = ((Integer) total).intValue();
        SearchActivity searchActivity = this.activity;
        searchActivity.runOnUiThread(new SearchProgressUpdater(searchActivity, currentValue, totalValue));
        return Unit.INSTANCE;
    }
}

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
        // The bridge method casts both, so anything other than two Integers fails there with a
        // ClassCastException.
        int currentValue = current.intValue();
        int totalValue = total.intValue();
        SearchActivity searchActivity = this.activity;
        searchActivity.runOnUiThread(new SearchProgressUpdater(searchActivity, currentValue, totalValue));
        return Unit.INSTANCE;
    }
}

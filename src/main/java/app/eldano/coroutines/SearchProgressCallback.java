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

    public SearchProgressCallback(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final Unit invoke(Integer obj, Integer obj2) {
        // Both arguments are cast directly, so anything other than two Integers fails here with a
        // ClassCastException.
        int intValue = ((Integer) obj).intValue();
        int intValue2 = ((Integer) obj2).intValue();
        SearchActivity searchActivity = this.activity;
        searchActivity.runOnUiThread(new SearchProgressUpdater(searchActivity, intValue, intValue2));
        return Unit.INSTANCE;
    }
}

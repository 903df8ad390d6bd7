package app.eldano.coroutines

import android.view.View
import com.lorromex.eldano.HomeActivity

/**
 * Selects a category on the home screen, from a category chip (mode 1) or the navigation bar's
 * home tab (mode 0): the chips and tabs are restyled, the category rows rebuilt and the personal
 * rows refreshed for the new selection.
 */
class FilterSelectListener(val activity: HomeActivity, val category: Category, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.selectedCategory = category
        activity.updateFilterStyles()
        activity.loadRows()
        activity.refreshTopRows()
    }
}

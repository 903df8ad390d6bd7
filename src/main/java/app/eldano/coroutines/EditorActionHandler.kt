package app.eldano.coroutines

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.lorromex.eldano.ActivationActivity
import com.lorromex.eldano.SearchActivity

/**
 * Keyboard action handler.
 * mode 0 = ActivationActivity (DONE = call submitCode());
 * other modes = SearchActivity (any action = hide the keyboard and apply the filter).
 */
class EditorActionHandler(val target: BaseActivity, val mode: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val called = when (mode) {
            0 -> if (actionId == EditorInfo.IME_ACTION_DONE) {
                (target as ActivationActivity).submitCode()
                true
            } else false
            else -> {
                // dismiss the keyboard, then apply the filter
                val activity = target as SearchActivity
                val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(activity.input.windowToken, 0)
                activity.applyFilter()
                true
            }
        }
        return called
    }
}

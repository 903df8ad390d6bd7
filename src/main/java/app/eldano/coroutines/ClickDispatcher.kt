package app.eldano.coroutines

import android.view.View
import com.lorromex.eldano.HomeActivity
import com.lorromex.eldano.PlayerActivity

/**
 * A click listener shared by two screens, chosen by mode: 0 is the home screen's account tab and
 * shows the account dialog; 1 is the player's back button and closes the player.
 */
class ClickDispatcher(val owner: Any, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> (owner as HomeActivity).showAccountDialog()
            1 -> (owner as PlayerActivity).finish()
        }
    }
}

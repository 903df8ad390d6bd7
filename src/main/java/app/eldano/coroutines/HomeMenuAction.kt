package app.eldano.coroutines

import android.content.Intent
import android.content.pm.PackageManager
import com.lorromex.eldano.HomeActivity
import com.lorromex.eldano.PartyJoinActivity
import com.lorromex.eldano.SearchActivity

/**
 * The home screen's menu actions, chosen by mode: 0 (the bar's search tab) and 2 (the header's
 * search button) open the search screen, 1 opens the watch-party join screen, 3 shows the account
 * dialog, and 4 answers whether this device is a tablet, by the rule PlayerActivity uses: a
 * smallest width of 600 dp or more, or the leanback feature.
 */
class HomeMenuAction(val activity: HomeActivity, val mode: Int) : () -> Any {
    override fun invoke(): Any {
        when (mode) {
            0, 2 -> activity.startActivity(Intent(activity, SearchActivity::class.java))
            1 -> activity.startActivity(Intent(activity, PartyJoinActivity::class.java))
            3 -> activity.showAccountDialog()
            4 -> return activity.resources.configuration.smallestScreenWidthDp >= 600 ||
                activity.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
        }
        return Unit
    }
}

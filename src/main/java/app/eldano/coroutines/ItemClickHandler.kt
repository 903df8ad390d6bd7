package app.eldano.coroutines

import android.content.Intent
import com.lorromex.eldano.DetailActivity
import com.lorromex.eldano.HomeActivity

/**
 * Clicks on the home screen's rows. Modes 1 (my list) and 2 (category rows) get poster clicks and
 * open the item's detail screen. Mode 0 (continue watching) gets card clicks through play, which
 * opens the detail screen of the record's item with autoplay set, so playback resumes at once.
 */
class ItemClickHandler(val home: HomeActivity, val mode: Int) : (Item) -> Unit, ResultClickHandler {
    override fun invoke(item: Item) {
        home.openDetail(item)
    }

    override fun play(record: WatchRecord) {
        val item = record.item
        home.startActivity(Intent(home, DetailActivity::class.java)
            .putExtra("t", item.type).putExtra("i", item.id).putExtra("n", item.title).putExtra("p", item.image).putExtra("u", item.url).putExtra("autoplay", true))
    }
}

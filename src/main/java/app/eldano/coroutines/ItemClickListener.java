/*
 * Click handler for list entries, picked by mode. Mode 0 switches the detail screen to the season
 * at index.
 */
package app.eldano.coroutines;

import android.view.View;

import com.lorromex.eldano.DetailActivity;

public final class ItemClickListener implements View.OnClickListener {
    public final int index;
    public final int mode;
    public final Object target;

    public ItemClickListener(int index, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DetailActivity detailActivity = (DetailActivity) this.target;
                // The season is stored before both rows are rebuilt, so the rebuilds run after the
                // new selection is in place. The season row is rebuilt before the episode rows.
                detailActivity.setSelectedSeason(this.index);
                detailActivity.buildSeasonRow();
                detailActivity.buildEpisodeRows();
                break;
        }
    }
}

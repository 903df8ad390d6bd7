/*
 * Click handler for list entries, picked by mode. Mode 0 switches the detail screen to the season
 * at index. Any other mode applies the choice at index in a selection dialog and then dismisses
 * it.
 */
package app.eldano.coroutines;

import android.view.View;

import com.lorromex.eldano.DetailActivity;

public final class ItemClickListener implements View.OnClickListener {
    public final int index;
    public final int mode;
    public final Object target;

    public ItemClickListener(int i, int i2, Object obj) {
        this.mode = i2;
        this.target = obj;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DetailActivity detailActivity = (DetailActivity) this.target;
                // The season is stored before both rows are rebuilt, so the rebuilds run after the
                // new selection is in place. The season row is rebuilt before the episode rows.
                detailActivity.selectedSeason = this.index;
                detailActivity.buildSeasonRow();
                detailActivity.buildEpisodeRows();
                break;
            default:
                d1.i selectionState = (d1.i) this.target;
                int i = this.index;
                int i2 = selectionState.e;
                d1.p_2 dialogHolder = selectionState.f;
                // Choosing the entry already at e skips d1.p_2.a, but the dialog is still
                // dismissed either way.
                if (i != i2) {
                    d1.p_2.a(dialogHolder, selectionState.d[i]);
                }
                dialogHolder.r.dismiss();
                break;
        }
    }
}

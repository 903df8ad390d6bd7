/*
 * One click listener class chosen by kind. Kind 0 forwards the click to PartyJoinActivity.joinParty
 * with the code field, status text, progress bar and activity; any other kind does nothing.
 */
package app.eldano.coroutines;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorromex.eldano.PartyJoinActivity;

public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object codeInput;
    public final Object statusView;
    public final Object progressBar;
    public final Object activity;

    /**
     * Callers must pass objects of the types the chosen kind casts to, or onClick throws
     * ClassCastException.
     */
    public ClickAction(Object codeInput, Object statusView, Object progressBar, Object activity, int kind) {
        this.codeInput = codeInput;
        this.statusView = statusView;
        this.progressBar = progressBar;
        this.activity = activity;
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                PartyJoinActivity.joinParty((EditText) this.codeInput, (TextView) this.statusView, (ProgressBar) this.progressBar, (PartyJoinActivity) this.activity);
                break;
        }
    }
}

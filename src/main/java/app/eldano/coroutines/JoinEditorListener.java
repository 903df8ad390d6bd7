/*
 * Starts joining a party whenever the code field fires an editor action. It passes the code field,
 * message view, spinner and activity unchanged to PartyJoinActivity.joinParty.
 */
package app.eldano.coroutines;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorromex.eldano.PartyJoinActivity;

public final class JoinEditorListener implements TextView.OnEditorActionListener {
    public final EditText codeInput;
    public final TextView message;
    public final ProgressBar spinner;
    public final PartyJoinActivity activity;

    public JoinEditorListener(EditText codeInput, TextView message, ProgressBar spinner, PartyJoinActivity activity) {
        this.codeInput = codeInput;
        this.message = message;
        this.spinner = spinner;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        PartyJoinActivity.joinParty(this.codeInput, this.message, this.spinner, this.activity);
        // Returning true marks every action id as handled, so the field's default editor behaviour
        // does not follow.
        return true;
    }
}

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
    public final EditText etCode;
    public final TextView msg;
    public final ProgressBar spinner;
    public final PartyJoinActivity activity;

    public JoinEditorListener(EditText editText, TextView textView, ProgressBar progressBar, PartyJoinActivity partyJoinActivity) {
        this.etCode = editText;
        this.msg = textView;
        this.spinner = progressBar;
        this.activity = partyJoinActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent event) {
        PartyJoinActivity.joinParty(this.etCode, this.msg, this.spinner, this.activity);
        // Returning true marks every action id as handled, so the field's default editor behaviour
        // does not follow.
        return true;
    }
}

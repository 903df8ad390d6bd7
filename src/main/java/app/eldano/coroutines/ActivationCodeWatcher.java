/*
 * Turns whatever is typed into the activation code field into plain ASCII digits and drives
 * ActivationActivity's UI after each edit. afterTextChanged maps Arabic-Indic and Persian digits,
 * drops every non-digit, and passes the joined result with 12 to StringsKt.take. If the result
 * differs from the text, it is written back. Then the activity's message is hidden and its boxes
 * are refreshed, and a 12-character code moves focus to the activate button.
 */
package app.eldano.coroutines;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lorromex.eldano.ActivationActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;

public final class ActivationCodeWatcher implements TextWatcher {
    public final ActivationActivity activity;
    /**
     * Set only while afterTextChanged writes the cleaned text back into the Editable. That replace
     * triggers afterTextChanged again, and the flag makes the nested call return at once instead
     * of looping.
     */
    public boolean isUpdating;

    public ActivationCodeWatcher(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        Intrinsics.checkNotNullParameter(editable, "s");
        if (this.isUpdating) {
            return;
        }
        // Arabic-Indic and Persian digits are mapped to ASCII digits
        ArrayList mapped = new ArrayList(editable.length());
        for (int i = 0; i < editable.length(); i++) {
            char ch = editable.charAt(i);
            if (1632 <= ch && ch < 1642) {
                // 1632 - 1584 = 48, so the first digit of that range becomes '0'; the Persian
                // range uses 1776 - 1728 = 48 the same way.
                ch = (char) (ch - 1584);
            } else if (1776 <= ch && ch < 1786) {
                ch = (char) (ch - 1728);
            }
            mapped.add(Character.valueOf(ch));
        }
        ArrayList digits = new ArrayList();
        Iterator it = mapped.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            char c = ((Character) next).charValue();
            // ':' is the character right after '9', so only '0' to '9' are kept; for example
            // "12-ab٣" becomes "123".
            if ('0' <= c && c < ':') {
                digits.add(next);
            }
        }
        String code = StringsKt.take(CollectionsKt.joinToString(digits, "", "", "", -1, "...", null), 12);
        // Only rewriting when the text actually changed avoids an extra edit, and an extra
        // callback, on every ordinary keystroke.
        if (!code.equals(editable.toString())) {
            this.isUpdating = true;
            editable.replace(0, editable.length(), code);
            this.isUpdating = false;
        }
        ActivationActivity activationActivity = this.activity;
        View messageView = activationActivity.message;
        // A message view that was never set ends the call with an exception before any UI change.
        if (messageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("message");
            throw null;
        }
        // Any earlier message disappears as soon as the code is edited.
        messageView.setVisibility(View.GONE);
        activationActivity.refreshBoxes();
        // Only a code of exactly 12 characters hides the keyboard and hands focus to the activate
        // button; shorter input leaves focus in the field.
        if (code.length() == 12) {
            activationActivity.hideKeyboard();
            View button = activationActivity.activateBtn;
            if (button != null) {
                button.requestFocus();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("activateBtn");
                throw null;
            }
        }
    }
}

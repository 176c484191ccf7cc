package app.login.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.bralarex.luping.ui.page.login.SetPwdAct;

/**
 * Password field watcher of SetPwdAct (both layouts): the submit button is enabled while the field
 * holds text; the length rule is checked on submit.
 */
public final class SetPwdWatcher implements TextWatcher {
    public final SetPwdAct activity;

    public SetPwdWatcher(SetPwdAct activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.setPwdButton.setEnabled(s != null && s.length() > 0);
    }
}

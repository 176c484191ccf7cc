/*
 * Lets a user set a password in one of two layouts, chosen by the intent's fromLogin flag. Coming
 * from login, the screen has back and skip buttons through SetPwdClickListener and submits with
 * SetPwdSubmitClick. Otherwise a QMUI top bar with a back button and a title is shown, and
 * submission uses SetPwdSubmitFinishClick. Both paths bind the same three views, start with the
 * show box ticked and the password readable, and attach a SetPwdWatcher. The static helpers expose
 * the bound field, a jump to HomeActivity and the same 8-to-20 length check as ForgetResetPwdAct.
 */
package com.bralarex.luping.ui.page.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.login.listener.PasswordToggleListener;
import app.login.listener.SetPwdCloseClick;
import app.login.listener.SetPwdSubmitClick;
import app.login.listener.SetPwdSubmitFinishClick;
import app.login.listener.SetPwdToggleListener;
import app.login.listener.SetPwdWatcher;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.bralarex.luping.ui.page.HomeActivity;
import com.qmuiteam.qmui.widget.QMUITopBar;

import kotlin.jvm.internal.Intrinsics;

public final class SetPwdAct extends ScrActivity
{

    public CheckBox showPwdCheckBox;
    public EditText setPwdEt;
    public Button setPwdButton;
    /**
     * False when the extra is absent, which selects the layout with the top bar.
     */
    public boolean fromLogin;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Read before setContentView, because it decides which layout to inflate.
        fromLogin = getIntent().getBooleanExtra("fromLogin", false);
        if(fromLogin)
        {
            setContentView(R.layout.activity_set_pwd_login);
            // SetPwdClickListener is shared by back (kind 0) and skip (kind 1), with the kind
            // choosing the action.
            findViewById(R.id.btn_back).setOnClickListener(new SetPwdClickListener(0, this));
            findViewById(R.id.btn_skip).setOnClickListener(new SetPwdClickListener(1, this));
            View buttonView = findViewById(R.id.btn_set_pwd);
            Intrinsics.checkExpressionValueIsNotNull(buttonView, "findViewById<Button>(R.id.btn_set_pwd)");
            setPwdButton = (Button)buttonView;
            setPwdButton.setOnClickListener(new SetPwdSubmitClick(this));
            View pwdView = findViewById(R.id.et_set_pwd);
            Intrinsics.checkExpressionValueIsNotNull(pwdView, "findViewById(R.id.et_set_pwd)");
            setPwdEt = (EditText)pwdView;
            View showPwdView = findViewById(R.id.cb_show_pwd);
            Intrinsics.checkExpressionValueIsNotNull(showPwdView, "findViewById(R.id.cb_show_pwd)");
            showPwdCheckBox = (CheckBox)showPwdView;
            // Ticked before its listener is set, as the password below starts readable.
            showPwdCheckBox.setChecked(true);
            showPwdCheckBox.setOnCheckedChangeListener(new PasswordToggleListener(this));
            EditText pwdEditText = setPwdEt;
            // This check cannot fail, since setPwdEt was just assigned from a view checked for
            // null.
            if(pwdEditText == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("mSetPwdEt");
                throw null;
            }
            pwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            TextView pwdTextView = setPwdEt;
            if(pwdTextView == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("mSetPwdEt");
                throw null;
            }
            pwdTextView.addTextChangedListener(new SetPwdWatcher(this));
        } else
        {
            setContentView(R.layout.activity_set_pwd);
            QMUITopBar topBar = (QMUITopBar)findViewById(R.id.top_bar);
            topBar.addLeftBackImageButton().setOnClickListener(new SetPwdCloseClick(this));
            // Only this branch sets a title from code.
            topBar.setTitle("\u8BBE\u7F6E\u5BC6\u7801");
            View buttonView = findViewById(R.id.btn_set_pwd);
            Intrinsics.checkExpressionValueIsNotNull(buttonView, "findViewById<Button>(R.id.btn_set_pwd)");
            setPwdButton = (Button)buttonView;
            setPwdButton.setOnClickListener(new SetPwdSubmitFinishClick(this));
            View pwdView = findViewById(R.id.et_set_pwd);
            Intrinsics.checkExpressionValueIsNotNull(pwdView, "findViewById(R.id.et_set_pwd)");
            setPwdEt = (EditText)pwdView;
            View showPwdView = findViewById(R.id.cb_show_pwd);
            Intrinsics.checkExpressionValueIsNotNull(showPwdView, "findViewById(R.id.cb_show_pwd)");
            showPwdCheckBox = (CheckBox)showPwdView;
            // Ticked before its listener is set, as the password below starts readable.
            showPwdCheckBox.setChecked(true);
            showPwdCheckBox.setOnCheckedChangeListener(new SetPwdToggleListener(this));
            EditText pwdEditText = setPwdEt;
            if(pwdEditText == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("mSetPwdEt");
                throw null;
            }
            pwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            TextView pwdTextView = setPwdEt;
            if(pwdTextView == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("mSetPwdEt");
                throw null;
            }
            // Both branches attach the same SetPwdWatcher type. Only the submit and back listeners
            // differ.
            pwdTextView.addTextChangedListener(new SetPwdWatcher(this));
        }
    }

    /**
     * Throws instead of returning null when the field is unbound.
     */
    public static final EditText getSetPwdEditText(SetPwdAct setPwdAct)
    {
        EditText editText = setPwdAct.setPwdEt;
        if(editText != null)
            return editText;
        Intrinsics.throwUninitializedPropertyAccessException("mSetPwdEt");
        throw null;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
     * HomeActivity. SINGLE_TOP is not added here, so under the standard launch mode that
     * HomeActivity is recreated rather than reused.
     */
    public static final void gotoHome(SetPwdAct setPwdAct)
    {
        Intent intent = new Intent(setPwdAct, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        setPwdAct.startActivity(intent);
    }

    public static final boolean isValidPassword(SetPwdAct setPwdAct, String password)
    {
        // Example: a 20-character password passes and a 21-character one fails, the same bounds as
        // ForgetResetPwdAct.isValidPassword.
        return 8 <= password.length() && 20 >= password.length();
    }
}

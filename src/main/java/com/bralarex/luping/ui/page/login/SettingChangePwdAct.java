/*
 * Builds the password-change screen. It looks up the three password fields and the save button,
 * and wires the back and save buttons to PwdClickListener. The three show-password checkboxes go
 * to ChangePwdToggleListener. The save button stays enabled only while all three fields contain
 * text. The fields are public because those listener classes read them and switch their masking
 * through setPasswordVisible.
 */
package com.bralarex.luping.ui.page.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * desc: 设置修改密码
 */
public final class SettingChangePwdAct extends ScrActivity {

    public EditText mOldPwdEditText;
    public EditText mNewPwdEditText;
    public EditText mConfirmEditText;
    public Button mSaveBtn;
    /**
     * One watcher is shared by all three fields. It ignores which field changed and re-reads every
     * field plus mSaveBtn, so all four views must be assigned before any text change arrives.
     */
    public final TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            String oldPwd = mOldPwdEditText.getText().toString();
            String newPwd = mNewPwdEditText.getText().toString();
            String confirm = mConfirmEditText.getText().toString();
            // Only non-empty text is required here, while the 8 to 20 length and match checks wait
            // for save in PwdClickListener. For example, old "1", new "a" and confirm "b" enable
            // the button.
            mSaveBtn.setEnabled(oldPwd.length() > 0 && newPwd.length() > 0 && confirm.length() > 0);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_change_pwd);
        QMUITopBar topBar = (QMUITopBar) findViewById(R.id.top_bar);
        topBar.addLeftBackImageButton().setOnClickListener(new PwdClickListener(0, this));
        topBar.setTitle("修改密码");
        mOldPwdEditText = (EditText) findViewById(R.id.et_input_old_pwd);
        mOldPwdEditText.addTextChangedListener(pwdWatcher);
        mNewPwdEditText = (EditText) findViewById(R.id.et_input_new_pwd);
        mNewPwdEditText.addTextChangedListener(pwdWatcher);
        mConfirmEditText = (EditText) findViewById(R.id.et_input_confirm_pwd);
        mConfirmEditText.addTextChangedListener(pwdWatcher);
        mSaveBtn = (Button) findViewById(R.id.btn_save_pwd);
        mSaveBtn.setOnClickListener(new PwdClickListener(1, this));
        // The watcher runs only after an edit, so without this the button's starting state would
        // come from the layout.
        mSaveBtn.setEnabled(false);
        CheckBox btnShowOldPwd = (CheckBox) findViewById(R.id.cb_show_old_pwd);
        // Indexes 0, 1 and 2 select the old, new and confirmation field in ChangePwdToggleListener.
        btnShowOldPwd.setOnCheckedChangeListener(new ChangePwdToggleListener(0, this));
        CheckBox btnShowNewPwd = (CheckBox) findViewById(R.id.cb_show_new_pwd);
        btnShowNewPwd.setOnCheckedChangeListener(new ChangePwdToggleListener(1, this));
        CheckBox btnShowConfirmPwd = (CheckBox) findViewById(R.id.cb_show_confirm_pwd);
        btnShowConfirmPwd.setOnCheckedChangeListener(new ChangePwdToggleListener(2, this));
    }

    /**
     * The act argument is not used, and only the given field changes.
     * HideReturnsTransformationMethod shows the text as typed, while PasswordTransformationMethod
     * masks it.
     */
    public static final void setPasswordVisible(SettingChangePwdAct act, EditText editText, boolean isVisible) {
        editText.setTransformationMethod(isVisible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
    }
}

/*
 * Shows the account-and-password login screen. onCreate binds the views and wires the back,
 * SMS-login, forgot, WeChat and login buttons to AccountLoginClickListener with indexes 0 to 4.
 * The login button starts disabled, and one shared inputWatcher enables it only while both the
 * account and password fields hold non-blank text. Toggling the agreement box stores its state in
 * the inherited agreed flag, which BaseLoginAct.onResume writes back through setAgreementChecked.
 */
package com.bralarex.luping.ui.page.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bralarex.luping.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;

import kotlin.text.StringsKt;

public final class AccountLoginAct extends BaseLoginAct {

    public EditText accountInput;
    public EditText passwordInput;
    public CheckBox agreementCheckBox;
    public Button loginButton;

    /**
     * One watcher serves both fields, so an edit to either field re-evaluates the pair together.
     */
    public final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            final Button button = loginButton;
            // loginButton is assigned in onCreate after the watcher is attached to the fields, so
            // a text change before that point raises NullPointerException here.
            if (button == null) {
                throw null;
            }
            // Blank means empty or whitespace only, so a field holding "  " keeps the button
            // disabled.
            boolean enabled = !StringsKt.isBlank(passwordInput.getText()) && !StringsKt.isBlank(accountInput.getText());
            button.setEnabled(enabled);
        }
    };

    /**
     * BaseLoginAct.onResume calls this with the stored agreed flag, so the box is restored each
     * time the screen returns to the foreground.
     */
    @Override
    public void setAgreementChecked(final boolean checked) {
        final CheckBox cb = agreementCheckBox;
        if (cb == null) {
            throw null;
        }
        cb.setChecked(checked);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);

        findViewById(R.id.btn_back).setOnClickListener(new AccountLoginClickListener(0, this));
        findViewById(R.id.btn_smslogin).setOnClickListener(new AccountLoginClickListener(1, this));
        accountInput = (EditText) findViewById(R.id.et_account);
        accountInput.addTextChangedListener(inputWatcher);

        passwordInput = (EditText) findViewById(R.id.et_password);
        passwordInput.addTextChangedListener(inputWatcher);

        agreementCheckBox = (CheckBox) findViewById(R.id.cb_agreement);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                CommonUtils.log("AccountLoginAct", "");
                // Storing the state in agreed lets onResume reapply it; the click handlers read
                // the checkbox itself, not this flag.
                agreed = isChecked;
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        findViewById(R.id.btn_forgot).setOnClickListener(new AccountLoginClickListener(2, this));
        findViewById(R.id.btn_wechat).setOnClickListener(new AccountLoginClickListener(3, this));

        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new AccountLoginClickListener(4, this));

        setAgreementText((TextView) findViewById(R.id.tv_agreement));

        // expandTouchArea takes varargs, and only the agreement box is passed, so it is the only
        // view that gets the larger hit area.
        final View[] array = new View[1];
        final CheckBox agreementBox = agreementCheckBox;
        if (agreementBox == null) {
            throw null;
        }
        array[0] = agreementBox;
        expandTouchArea(array);

        final Button button = loginButton;
        if (button == null) {
            throw null;
        }
        // The button starts disabled because both fields are empty at creation; the watcher
        // decides its state from the first edit onward.
        button.setEnabled(false);
    }
}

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
            if (button == null) {
                throw null;
            }
            boolean enabled;
            if (!StringsKt.isBlank(passwordInput.getText()) && !StringsKt.isBlank(accountInput.getText())) {
                enabled = true;
            } else {
                enabled = false;
            }
            button.setEnabled(enabled);
        }
    };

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
        final View findViewById = findViewById(R.id.et_account);
        final EditText et = (EditText) findViewById;
        accountInput = et;
        et.addTextChangedListener(inputWatcher);

        final View findViewById2 = findViewById(R.id.et_password);
        final EditText et2 = (EditText) findViewById2;
        passwordInput = et2;
        et2.addTextChangedListener(inputWatcher);

        final View findViewById3 = findViewById(R.id.cb_agreement);
        final CheckBox viewById = (CheckBox) findViewById3;
        agreementCheckBox = viewById;
        viewById.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public final void onCheckedChanged(final CompoundButton buttonView, final boolean b) {
                CommonUtils.log("AccountLoginAct", "");
                agreed = b;
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        findViewById(R.id.btn_forgot).setOnClickListener(new AccountLoginClickListener(2, this));
        findViewById(R.id.btn_wechat).setOnClickListener(new AccountLoginClickListener(3, this));

        final View findViewById4 = findViewById(R.id.btn_login);
        final Button mLoginBtn = (Button) findViewById4;
        loginButton = mLoginBtn;
        mLoginBtn.setOnClickListener(new AccountLoginClickListener(4, this));

        final View findViewById5 = findViewById(R.id.tv_agreement);
        setAgreementText((TextView) findViewById5);

        final View[] array = new View[1];
        final CheckBox mAgreementCB = agreementCheckBox;
        if (mAgreementCB == null) {
            throw null;
        }
        array[0] = mAgreementCB;
        expandTouchArea(array);

        final Button mLoginBtn2 = loginButton;
        if (mLoginBtn2 == null) {
            throw null;
        }
        mLoginBtn2.setEnabled(false);
    }
}

/*
 * Builds the SMS login screen on top of BaseLoginAct. It binds the phone and code fields, the
 * get-code and login buttons and the agreement checkbox, routes each button to SmsClickListener by
 * index, and mirrors the checkbox into the inherited agreed flag. A shared text watcher keeps the
 * login button enabled only with a non-blank code and a valid phone, and the get-code button only
 * with a valid phone. canRequestSms gates the get-code click in SmsClickListener, and onDestroy
 * cancels countDownTimer if one was set.
 */
package com.bralarex.luping.ui.page.login;

import android.os.Bundle;
import android.os.CountDownTimer;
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

public final class SmsLoginAct extends BaseLoginAct {
    public EditText mPhoneEt;
    public EditText mSmsEt;
    public TextView mBtnGetSms;
    public CheckBox mAgreementCb;
    public Button mLoginBtn;
    /**
     * This starts true so the first code request is allowed, and while it is false
     * SmsClickListener ignores get-code clicks.
     */
    public boolean canRequestSms = true;
    public CountDownTimer countDownTimer;
    /**
     * This is the country code that inputWatcher passes to isValidPhone for both buttons.
     */
    public String countryCode = "86";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_login);
        findViewById(R.id.btn_cancel_login).setOnClickListener(new SmsClickListener(0, this));
        setAgreementText((TextView) findViewById(R.id.tv_agreement));
        mPhoneEt = (EditText) findViewById(R.id.et_phone);
        mSmsEt = (EditText) findViewById(R.id.et_sms_code);
        mPhoneEt.addTextChangedListener(inputWatcher);
        mSmsEt.addTextChangedListener(inputWatcher);
        mBtnGetSms = (TextView) findViewById(R.id.btn_get_sms);
        mAgreementCb = (CheckBox) findViewById(R.id.cb_agreement);
        mAgreementCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommonUtils.log("SmsLoginAct", "勾选协议");
                // Keeps the inherited agreed flag equal to the checkbox state, including when
                // setAgreementChecked changes the state from code.
                agreed = isChecked;
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        mLoginBtn = (Button) findViewById(R.id.btn_login);
        mLoginBtn.setOnClickListener(new SmsClickListener(1, this));
        expandTouchArea(new View[]{mAgreementCb});
        findViewById(R.id.btn_wechat_login).setOnClickListener(new SmsClickListener(2, this));
        mBtnGetSms.setOnClickListener(new SmsClickListener(3, this));
        // Both buttons start disabled because inputWatcher enables them only after the first edit
        // to either field.
        mBtnGetSms.setEnabled(false);
        mLoginBtn.setEnabled(false);
    }

    public static final TextView getSmsButton(SmsLoginAct act) {
        return act.mBtnGetSms;
    }

    @Override
    public void setAgreementChecked(boolean checked) {
        mAgreementCb.setChecked(checked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is null when no timer has been assigned, and cancelling a running timer stops
        // its callbacks after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            Editable smsText = mSmsEt.getText();
            String smsCode = smsText != null ? smsText.toString() : null;
            Editable phoneText = mPhoneEt.getText();
            String phone = phoneText != null ? phoneText.toString() : null;
            // The login button also needs a non-blank code, while the get-code button depends on
            // the phone alone. So a valid phone with an empty code enables only get-code.
            mLoginBtn.setEnabled(!CommonUtils.isBlankString(smsCode) && CommonUtils.isValidPhone(phone, countryCode));
            mBtnGetSms.setEnabled(CommonUtils.isValidPhone(phone, countryCode));
        }
    };

}

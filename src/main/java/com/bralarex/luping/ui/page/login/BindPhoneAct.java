/*
 * Shows the phone-binding form with phone, SMS code and optional password fields. It wires the
 * back arrow, the request-code text and the bind button to BindPhoneClickListener with indexes 0,
 * 1 and 2. A boolean extra from the starting intent decides whether the password field is shown
 * and required. One watcher on all three fields enables the bind button only for a valid code and
 * phone, plus a non-empty password when one is required. It enables the request-code text whenever
 * the phone is valid. onDestroy cancels any timer assigned to countDownTimer.
 */
package com.bralarex.luping.ui.page.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.qmuiteam.qmui.widget.QMUITopBar;

import app.ui.layout.MessageUtil;

import app.util.CommonUtils;

public final class BindPhoneAct extends ScrActivity {

    public Button bindButton;
    public EditText passwordInput;
    public EditText phoneInput;
    public EditText smsCodeInput;
    public TextView requestSmsView;

    /**
     * Fixed in onCreate from the intent and read both by the watcher and by the bind handler's
     * length check.
     */
    public boolean passwordRequired;

    public final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            final String smsCode = smsCodeInput.getText().toString();
            final String phoneNumber = phoneInput.getText().toString();
            final Button button = bindButton;
            boolean enabled;
            // Phone validity is judged against countryCode, so changing that field changes what
            // counts as a valid number.
            if (CommonUtils.isValidSmsCode(smsCode) && CommonUtils.isValidPhone(phoneNumber, countryCode)) {
                // The watcher only checks that the password is non-empty; the 8-to-20 length rule
                // is enforced when the bind button is clicked.
                enabled = (passwordRequired ? (!passwordInput.getText().toString().isEmpty()) : true);
            } else {
                enabled = false;
            }
            button.setEnabled(enabled);
            // The request-code text depends on the phone alone, so a code can be requested before
            // any code is typed.
            requestSmsView.setEnabled(CommonUtils.isValidPhone(phoneNumber, countryCode));
        }
    };
	
	/**
	 * Sent with both the SMS request and the bind request in BindPhoneClickListener.
	 */
	public String countryCode = "86";

    public CountDownTimer countDownTimer;
    /**
     * BindPhoneClickListener case 1 checks this before requesting a code.
     */
    public boolean canRequestSms = true;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        passwordRequired = this.getIntent().getBooleanExtra("", false);
		final QMUITopBar topbar = (QMUITopBar) findViewById(R.id.mTopbar);
		topbar.addLeftBackImageButton().setOnClickListener(new BindPhoneClickListener(0, this));
		topbar.setTitle("");

        passwordInput = (EditText) findViewById(R.id.et_password);
		passwordInput.setVisibility(passwordRequired ? View.VISIBLE : View.GONE);
        passwordInput.addTextChangedListener(inputWatcher);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        phoneInput.addTextChangedListener(inputWatcher);

        smsCodeInput = (EditText) findViewById(R.id.et_sms_code);
        smsCodeInput.addTextChangedListener(inputWatcher);

        requestSmsView = (TextView) findViewById(R.id.tv_request_sms);
        requestSmsView.setEnabled(false);
        requestSmsView.setText(MessageUtil.getString(this, R.string.get_sms_code));
        requestSmsView.setOnClickListener(new BindPhoneClickListener(1, this));

        bindButton = (Button) findViewById(R.id.btn_bind);
        bindButton.setOnClickListener(new BindPhoneClickListener(2, this));
        // The button starts disabled because every field is empty at creation.
        this.bindButton.setEnabled(false);
    }

    /**
     * Static accessor so code outside this class can reach the request-code view.
     */
    public static final TextView getRequestSmsView(BindPhoneAct act) {
        return act.requestSmsView;
    }

	@Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null when no countdown was assigned; cancelling it stops ticks after the
        // activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}

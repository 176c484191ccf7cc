/*
 * Lets a user who forgot the password enter a phone number or email plus a verification code, and
 * enables the code and next-step controls only when the input allows it. onCreate binds the four
 * views and hands clicks to ForgetReqResetClickListener: kind 0 goes back, kind 1 requests a code
 * and kind 2 goes to the next step. It also attaches a watcher to each field. The account watcher
 * enables the code button when the phone or email check accepts the account, and both watchers
 * enable next step only when neither field is blank. startCountDown cancels any running timer,
 * clears smsRequestable and starts a new ForgetCountDownTimer, and onDestroy cancels the timer.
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

import app.login.listener.ForgetCountDownTimer;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;

import app.util.CommonUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 忘记密码 -> 发送验证码 或 输入邮箱
 */
public final class ForgetReqResetAuthAct extends ScrActivity {

    /**
     * Bound in onCreate. The watchers and ForgetReqResetClickListener read these fields directly, so
     * each must be set before any listener on it can fire.
     */
    public EditText accountEt;
    public TextView reqSmsText;
    public Button nextStepButton;
    public EditText codeEt;
    /**
     * Null until the first startCountDown call. It holds only the latest timer, because
     * startCountDown cancels the previous one before replacing it.
     */
    public CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_forget_req_reset_auth);
        // Kind 0 makes the shared listener finish this activity.
        findViewById(R.id.btn_back).setOnClickListener(new ForgetReqResetClickListener(0, this));

        View accountView = findViewById(R.id.et_account);
        // checkExpressionValueIsNotNull throws at once if the layout lacks the view, so the field
        // never stores null.
        Intrinsics.checkExpressionValueIsNotNull(accountView, "findViewById(R.id.et_account)");
        accountEt = (EditText) accountView;


        View codeView = findViewById(R.id.et_code);
        Intrinsics.checkExpressionValueIsNotNull(codeView, "findViewById(R.id.et_code)");
        codeEt = (EditText) codeView;

        View smsView = findViewById(R.id.btn_get_sms);
        Intrinsics.checkExpressionValueIsNotNull(smsView, "findViewById(R.id.btn_get_sms)");
        reqSmsText = (TextView) smsView;
        // Kind 1 sends a request only when the account is a valid phone number or an email.
        reqSmsText.setOnClickListener(new ForgetReqResetClickListener(1, this));

        View nextView = findViewById(R.id.btn_next_step);
           Intrinsics.checkExpressionValueIsNotNull(nextView, "findViewById(R.id.btn_next_step)");
        nextStepButton = (Button) nextView;
        // Kind 2 submits the account and code for verification.
        nextStepButton.setOnClickListener(new ForgetReqResetClickListener(2, this));

        // This null check always passes, because the cast above stored a view that was already
        // checked for null.
        EditText editText = this.accountEt;
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    String account = null;
                    if (editable != null) {
                        account = editable.toString();
                    }
                    TextView smsText = ForgetReqResetAuthAct.getReqSmsText(ForgetReqResetAuthAct.this);
                    // The code button is enabled when either check accepts the account. It is
                    // recomputed on every edit, so switching between a phone number and an email
                    // needs no extra state.
                    smsText.setEnabled(CommonUtils.isValidPhone(account, null, 1) || CommonUtils.isEmail(account));
                    Button nextButton = ForgetReqResetAuthAct.this.nextStepButton;
                    if (nextButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mNextStep");
                        throw null;
                    }
                    boolean enabled = true;
                    // Next step needs both fields. If the account is null or blank, or the code is, the
                    // button stays disabled.
                    if (!(account == null || StringsKt.isBlank(account))) {
                        EditText codeEditText = ForgetReqResetAuthAct.this.codeEt;
                        if (codeEditText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mCodeEt");
                            throw null;
                        }
                        Editable text = codeEditText.getText();
                        if (text == null || StringsKt.isBlank(text)) {
                            enabled = false;
                        }
                    } else {
                        enabled = false;
                    }
                    nextButton.setEnabled(enabled);
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
            });
        }

        // Uses the same next-step rule as the account watcher but leaves the code button alone,
        // since only the account decides whether a code can be requested. Example: account "abc"
        // with code "  " gives disabled, because isBlank treats spaces as blank.
        TextView codeInput = this.codeEt;
        if (codeInput != null) {
            codeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    Button nextButton = ForgetReqResetAuthAct.this.nextStepButton;
                    if (nextButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mNextStep");
                        throw null;
                    }
                    boolean enabled = true;
                    if (ForgetReqResetAuthAct.this.accountEt == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAccountInputEt");
                        throw null;
                    }
                    Editable text = accountEt.getText();
                    if (!(text == null || StringsKt.isBlank(text))) {
                        EditText codeEditText = ForgetReqResetAuthAct.this.codeEt;
                        if (codeEditText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mCodeEt");
                            throw null;
                        }
                        Editable codeText = codeEditText.getText();
                        if (codeText == null || StringsKt.isBlank(codeText)) {
                            enabled = false;
                        }
                    } else {
                        enabled = false;
                    }
                    nextButton.setEnabled(enabled);
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
            });
        }

        // Both controls start disabled after the watchers are attached. Adding a watcher does not
        // fire it, so without this the buttons would keep whatever state the layout gives them
        // until the first edit.
        Button button = this.nextStepButton;
        if (button != null) {
            button.setEnabled(false);
            TextView smsTextView = this.reqSmsText;
            if (smsTextView != null) {
                smsTextView.setEnabled(false);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mReqSmsTV");
                throw null;
            }
        }
        Intrinsics.throwUninitializedPropertyAccessException("mNextStep");
        throw null;
    }

    /**
     * The account watcher uses this accessor. It throws instead of returning null if onCreate has
     * not bound the view.
     */
    public static final TextView getReqSmsText(ForgetReqResetAuthAct act) {
        TextView textView = act.reqSmsText;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mReqSmsTV");
        throw null;
    }

    /**
     * Cleared when a countdown starts. ForgetReqResetClickListener ignores code requests while this
     * is false.
     */
    public boolean smsRequestable = true;

    /**
     * Cancelling first keeps two timers from running at once when a code is requested again: a
     * second call replaces the first timer instead of leaving it ticking.
     */
    public static final void startCountDown(ForgetReqResetAuthAct act) {
        CountDownTimer countDownTimer = act.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        act.smsRequestable = false;
        act.countDownTimer = new ForgetCountDownTimer(act, 60000L, 1000L);
        act.countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no code was ever requested, hence the check.
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}

/*
 * Handles the clicks of ForgetReqResetAuthAct, choosing the action by the kind given at
 * construction: 0 closes the screen, 1 requests a verification code and 2 verifies the entered
 * code. A code request picks the phone or the email call from the account text, attaches a
 * LoadingHandler and a ForgetCodeSentAction for success, then starts the task on the activity.
 * Verification sends the account and code through verifyTicket and hands success to
 * VerifyTicketCallback. Each handled branch reports the click to Sensors Data before returning,
 * and any other kind throws.
 */
package com.bralarex.luping.ui.page.login;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import app.contract.LoginApi;
import app.ui.layout.LoadingHandler;
import app.task.Task;
import app.login.listener.VerifyTicketCallback;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ForgetReqResetClickListener implements View.OnClickListener {

    /**
     * Selects the onClick branch. Only 0, 1 and 2 are handled.
     */
    public final int kind;
    /**
     * Every branch casts this to ForgetReqResetAuthAct, so passing any other object fails with
     * ClassCastException on click.
     */
    public final Object target;

    public ForgetReqResetClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((ForgetReqResetAuthAct) this.target).finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 1:
                ForgetReqResetAuthAct act = (ForgetReqResetAuthAct) this.target;
                // While a countdown runs, the click is still tracked but sends nothing.
                if (act.smsRequestable) {
                    EditText accountInput = act.accountEt;
                    if (accountInput == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAccountInputEt");
                        throw null;
                    }
                    Editable text = accountInput.getText();
                    String account = text != null ? text.toString() : null;
                    // The phone check runs before the email check, so an account accepted by both
                    // takes the SMS route.
                    if (CommonUtils.isValidPhone(account, null, 1)) {
                        LoginApi userDao = CommonUtils.getUserDao();
                        if (account == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Task smsTask = userDao.reqSms("86", account, 2);
                        smsTask.sink = new LoadingHandler<>(act);
                        Intrinsics.checkExpressionValueIsNotNull(smsTask, "userDao.reqSms(\"86\", mAc…ler(LoadingHandler(this))");
                        // ForgetCodeSentAction gets kind 0 here and kind 1 in the email branch, so
                        // it can tell the two sends apart. It runs only when the task succeeds.
                        CommonUtils.onSuccess(smsTask, new ForgetCodeSentAction(0, act));
                        smsTask.start(act);
                    } else if (CommonUtils.isEmail(account)) {
                        LoginApi userDao = CommonUtils.getUserDao();
                        if (account == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Task emailTask = userDao.sendCode(account, 2);
                        emailTask.sink = new LoadingHandler<>(act);
                        Intrinsics.checkExpressionValueIsNotNull(emailTask, "userDao.reqEmail(mAccoun…ler(LoadingHandler(this))");
                        CommonUtils.onSuccess(emailTask, new ForgetCodeSentAction(1, act));
                        // If the account is neither a phone number nor an email, neither branch
                        // runs and the click is only tracked.
                        emailTask.start(act);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 2:
                ForgetReqResetAuthAct forgetAct = (ForgetReqResetAuthAct) this.target;
                EditText accountEditText = forgetAct.accountEt;
                if (accountEditText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAccountInputEt");
                    throw null;
                }
                // Unlike the watchers, this reads the text without blank checks. It relies on the
                // watchers keeping the button disabled until both fields are non-blank.
                String account = accountEditText.getText().toString();
                EditText codeEditText = forgetAct.codeEt;
                if (codeEditText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCodeEt");
                    throw null;
                }
                String code = codeEditText.getText().toString();
                Task verifyTask = CommonUtils.getUserDao().verifyTicket(account, code, "86");
                // Here the success callback is registered before the sink, the reverse of the
                // code-request branches. Both are in place before start.
                CommonUtils.onSuccess(verifyTask, new VerifyTicketCallback(forgetAct));
                verifyTask.sink = new LoadingHandler<>(forgetAct);
                verifyTask.start(forgetAct);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            default:
                // throw null raises a NullPointerException for an unknown kind.
                throw null;
        }
    }
}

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

import unnamed.ForgetResetLambda;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener type shared by the buttons of ForgetReqResetAuthAct. A kind of 0 closes the screen,
 * 1 requests a code and 2 submits the account and code. Any other kind throws.
 */
public final class ButtonClickHandler implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ButtonClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((ForgetReqResetAuthAct) this.target).finish();
                // finish() does not leave this method, so the click is still tracked.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 1:
                ForgetReqResetAuthAct forgetSendCodeAct = (ForgetReqResetAuthAct) this.target;
                // While a countdown runs, the request is dropped, but the click is still tracked
                // below.
                if (forgetSendCodeAct.smsRequestable) {
                    EditText editText = forgetSendCodeAct.accountEt;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAccountInputEt");
                        throw null;
                    }
                    Editable text = editText.getText();
                    String str = text != null ? text.toString() : null;
                    // Phone is tested before email, so input matching both takes the phone route.
                    // Input matching neither sends nothing.
                    if (CommonUtils.isValidPhone(str, null, 1)) {
                        LoginApi userDao = CommonUtils.getUserDao();
                        if (str == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Task bindPhone = userDao.reqSms("86", str, 2);
                        // The loading sink is attached before start so it covers the whole
                        // request.
                        bindPhone.sink = new LoadingHandler<>(forgetSendCodeAct);
                        Intrinsics.checkExpressionValueIsNotNull(bindPhone, "userDao.reqSms(\"86\", mAc…ler(LoadingHandler(this))");
                        CommonUtils.onSuccess(bindPhone, new ForgetResetLambda(0, forgetSendCodeAct));
                        bindPhone.start(forgetSendCodeAct);
                    } else if (CommonUtils.isEmail(str)) {
                        LoginApi emailUserDao = CommonUtils.getUserDao();
                        if (str == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Task sendCode = emailUserDao.sendCode(str, 2);
                        sendCode.sink = new LoadingHandler<>(forgetSendCodeAct);
                        Intrinsics.checkExpressionValueIsNotNull(sendCode, "userDao.reqEmail(mAccoun…ler(LoadingHandler(this))");
                        CommonUtils.onSuccess(sendCode, new ForgetResetLambda(1, forgetSendCodeAct));
                        sendCode.start(forgetSendCodeAct);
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
                // Nothing is validated here. This relies on next step being enabled only when both
                // fields are filled.
                String account = accountEditText.getText().toString();
                EditText codeEditText = forgetAct.codeEt;
                if (codeEditText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCodeEt");
                    throw null;
                }
                String code = codeEditText.getText().toString();
                Task verifyTicket = CommonUtils.getUserDao().verifyTicket(account, code, "86");
                CommonUtils.onSuccess(verifyTicket, new VerifyTicketCallback(forgetAct));
                verifyTicket.sink = new LoadingHandler<>(forgetAct);
                verifyTicket.start(forgetAct);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            default:
                throw null;
        }
    }
}

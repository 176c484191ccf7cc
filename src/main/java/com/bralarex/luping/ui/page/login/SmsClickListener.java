/*
 * Dispatches the four buttons of the SMS login screen by the index fixed at construction, casting
 * the target to SmsLoginAct on every click. Both login paths require the agreement box to be
 * checked and then hand off to performLogin with a login type and its parameters. The code-request
 * path validates the phone number, then builds and starts a request task with a loading sink, a
 * before action and an error printer. Each handled case reports the click to analytics and
 * returns, and an unknown index throws.
 */
package com.bralarex.luping.ui.page.login;

import android.text.Editable;
import android.view.View;

import app.login.listener.SmsCodeSentCallback;
import app.ui.layout.MessageUtil;
import app.ui.layout.LoadingHandler;
import app.util.CommonUtils;
import app.contract.LoginApi;
import app.task.Task;

import com.bralarex.luping.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.login.listener.PrintErrorCallback;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Click handlers of {@link SmsLoginAct}:
 * 0 = close, 1 = SMS login, 2 = WeChat login, 3 = request SMS code.
 */
public final class SmsClickListener implements View.OnClickListener {
    public final int which;
    public final Object target;

    public SmsClickListener(int which, Object target) {
        this.which = which;
        this.target = target;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        SmsLoginAct act = (SmsLoginAct) target;
        switch (which) {
            case 0:
                act.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 1: {
                // This reads the checkbox itself, not the agreed flag the activity mirrors from
                // it.
                if (!act.mAgreementCb.isChecked()) {
                    CommonUtils.showToast(act.getString(R.string.str_check_agreement));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Editable phoneText = act.mPhoneEt.getText();
                // A null Editable becomes an empty string, so the map always holds two non-null
                // strings even when a field has no text.
                String phone = phoneText != null ? phoneText.toString() : null;
                if (phone == null) {
                    phone = "";
                }
                Editable codeText = act.mSmsEt.getText();
                String code = codeText != null ? codeText.toString() : null;
                if (code == null) {
                    code = "";
                }
                act.performLogin(BaseLoginAct.LoginType.SMS,
                        MapsKt.mapOf(new Pair<>("phone", phone), new Pair<>("code", code)));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            case 2:
                CommonUtils.log("SmsLoginAct", "微信登录");
                if (act.mAgreementCb.isChecked()) {
                    // WeChat login carries no parameters, so null is passed instead of a map.
                    act.performLogin(BaseLoginAct.LoginType.WeChat, null);
                } else {
                    CommonUtils.showToast(act.getString(R.string.str_check_agreement));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            case 3: {
                CommonUtils.log("SmsLoginAct", "获取验证码");
                // While canRequestSms is false, the click does nothing but the analytics report,
                // with no toast.
                if (act.canRequestSms) {
                    Editable phoneText = act.mPhoneEt.getText();
                    String phone = phoneText != null ? phoneText.toString() : null;
                    // The watcher's phone check, with the default country.
                    if (!CommonUtils.isValidPhone(phone, null, 1)) {
                        CommonUtils.showToast(MessageUtil.getString(act, R.string.phone_invalid));
                    } else {
                        LoginApi userDao = CommonUtils.getUserDao();
                        // This is reached only after validation, and a null phone throws here
                        // rather than reaching reqSms.
                        if (phone == null) {
                            throw new NullPointerException();
                        }
                        Task task = userDao.reqSms("86", phone, 1);
                        task.sink = new LoadingHandler<>(act);
                        // SmsCodeSentCallback is set as the before action, separate from the error
                        // path, which only prints failures.
                        task.setBeforeAction(new SmsCodeSentCallback(act));
                        CommonUtils.onError(task, PrintErrorCallback.INSTANCE);
                        task.start(act);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            default:
                throw new NullPointerException();
        }
    }
}

/*
 * Runs after a successful SMS-code request on the SMS login page and restarts the 60-second
 * countdown. It shares SmsLoginAct's countDownTimer and canRequestSms fields with
 * SmsCountDownTimer.
 */
package app.login.listener;

import android.os.CountDownTimer;

import com.bralarex.luping.ui.page.login.SmsLoginAct;
import rx.functions.Action1;

public final class SmsCodeSentCallback<T> implements Action1 {

    public final SmsLoginAct activity;

    public SmsCodeSentCallback(SmsLoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object response) {
        // An old timer is cancelled so that only one countdown updates the button.
        CountDownTimer countDownTimer = activity.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        activity.canRequestSms = false;
        // 60_000 ms in total, with a tick every 1_000 ms.
        activity.countDownTimer = new SmsCountDownTimer(activity, 60_000, 1_000);
        activity.countDownTimer.start();
    }
}

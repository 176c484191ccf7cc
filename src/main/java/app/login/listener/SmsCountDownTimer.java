/*
 * Countdown for the SMS login button. Each tick shows the remaining whole seconds, and on finish
 * it sets canRequestSms back to true and restores the get-code text.
 */
package app.login.listener;

import android.os.CountDownTimer;

import app.ui.layout.MessageUtil;
import com.bralarex.luping.R;
import com.bralarex.luping.ui.page.login.SmsLoginAct;

public final class SmsCountDownTimer extends CountDownTimer {

    public final SmsLoginAct activity;

    public SmsCountDownTimer(SmsLoginAct activity, long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        // Integer division: 8_900 ms left shows 8, placed after the codes_ms text and a colon,
        // followed by "S".
        SmsLoginAct.getSmsButton(activity).setText(MessageUtil.getString(activity, R.string.codes_ms) + ":" + millisUntilFinished / 1000 + "S");
    }

    @Override
    public void onFinish() {
        // Requesting becomes possible again only once the countdown ends.
        activity.canRequestSms = true;
        SmsLoginAct.getSmsButton(activity).setText(MessageUtil.getString(activity, R.string.get_codes));
    }
}

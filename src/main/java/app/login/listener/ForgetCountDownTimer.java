/*
 * Countdown for the resend-code label on the forgot-password verification page. Each tick shows
 * the remaining seconds, and on finish it sets smsRequestable back to true and restores the
 * request text.
 */
package app.login.listener;

import android.os.CountDownTimer;

import app.ui.layout.MessageUtil;
import com.bralarex.luping.R;
import com.bralarex.luping.ui.page.login.ForgetReqResetAuthAct;

public final class ForgetCountDownTimer extends CountDownTimer {

    public final ForgetReqResetAuthAct activity;

    public ForgetCountDownTimer(ForgetReqResetAuthAct activity, long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        // Integer division floors the seconds: 12_700 ms left shows 12, after the codes_ms text
        // and a colon, followed by "S".
        ForgetReqResetAuthAct.getReqSmsText(activity).setText(MessageUtil.getString(activity, R.string.codes_ms) + ":" + millisUntilFinished / 1000 + "S");
    }

    @Override
    public void onFinish() {
        // Sending another code is allowed again only once the whole countdown has elapsed.
        activity.smsRequestable = true;
        ForgetReqResetAuthAct.getReqSmsText(activity).setText(MessageUtil.getString(activity, R.string.get_codes));
    }
}

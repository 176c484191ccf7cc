/*
 * Drives the resend-code label on BindPhoneAct. Each tick shows the remaining whole seconds, and
 * on finish it sets canRequestSms back to true and restores the request text.
 */
package app.login.listener;

import android.os.CountDownTimer;

import app.ui.layout.MessageUtil;
import com.bralarex.luping.R;
import com.bralarex.luping.ui.page.login.BindPhoneAct;

public final class BindPhoneCountDownTimer extends CountDownTimer {

    public final BindPhoneAct activity;

    public BindPhoneCountDownTimer(BindPhoneAct activity, long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        // Integer division drops the fraction: 59_400 ms left gives 59, so the label reads the
        // codes_ms text followed by ":59S".
        BindPhoneAct.getRequestSmsView(activity).setText(MessageUtil.getString(activity, R.string.codes_ms) + ":" + millisUntilFinished / 1000 + "S");
    }

    @Override
    public void onFinish() {
        // Requests are allowed again only after the full countdown has run out.
        activity.canRequestSms = true;
        BindPhoneAct.getRequestSmsView(activity).setText(MessageUtil.getString(activity, R.string.get_codes));
    }
}

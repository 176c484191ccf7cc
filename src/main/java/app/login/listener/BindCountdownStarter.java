/*
 * Runs after a successful SMS-code request on the bind-phone page and restarts the resend
 * countdown. It shares BindPhoneAct's countDownTimer and canRequestSms fields with
 * BindPhoneCountDownTimer, which sets the flag back when the countdown ends.
 */
package app.login.listener;

import android.os.CountDownTimer;

import com.bralarex.luping.data.bo.KXNilResponse;
import com.bralarex.luping.ui.page.login.BindPhoneAct;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BindCountdownStarter extends Lambda implements Function1 {

    public final BindPhoneAct activity;

    public BindCountdownStarter(BindPhoneAct activity) {
        super(1);
        this.activity = activity;
    }

    public final void invoke(KXNilResponse response) {
        CountDownTimer countDownTimer = activity.countDownTimer;
        // Cancelling the old timer keeps two countdowns from both rewriting the label and flipping
        // canRequestSms.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        activity.canRequestSms = false;
        // 60_000 ms in total, with a tick every 1_000 ms.
        activity.countDownTimer = new BindPhoneCountDownTimer(activity, 60_000, 1_000);
        activity.countDownTimer.start();
    }

    @Override
    public Object invoke(Object o) {
        this.invoke((KXNilResponse) o);
        return Unit.INSTANCE;
    }
}

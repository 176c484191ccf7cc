/*
 * Runs the recording countdown shown in countDownView. Each tick writes the remaining seconds.
 * onFinish removes the countdown, attaches the ball, runs the optional onFinished callback and
 * clears the controller's countDownTimer.
 */
package app.floatwindow.control;

import android.os.CountDownTimer;
import android.view.WindowManager;

import kotlin.jvm.functions.Function0;

public final class RecordCountDownTimer extends CountDownTimer {
    public final FloatWindowController controller;
    public final Function0 onFinished;

    public RecordCountDownTimer(FloatWindowController controller, Function0 onFinished, int seconds, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.controller = controller;
        this.onFinished = onFinished;
    }

    public void onFinish() {
        WindowManager windowManager = this.controller.windowManager;
        if (windowManager != null) {
            this.controller.countDownView.detach(windowManager);
        }

        // attachBall may do nothing if overlay permission or the float setting is off.
        this.controller.attachBall();
        Function0 callback = this.onFinished;
        if (callback != null) {
            callback.invoke();
        }

        // Cleared last, so onFinished still sees this timer in controller.countDownTimer.
        this.controller.countDownTimer = null;
    }

    public void onTick(long millisUntilFinished) {
        // Shows whole seconds, rounded up: 2999 ms left shows "3" (ticks come a little late, so
        // truncating would show 3, 1, 0).
        this.controller.countDownView.setText(String.valueOf((millisUntilFinished + 999L) / 1000L));
    }
}

/*
 * Error callback for a status query started by StatusPollTask. It dismisses the activity's loading
 * dialog if it is showing, reports a failure status through reportPayResult, and shows a retry
 * toast. Unlike the pending branch of PayStatusHandler, it never posts the poll task again, so
 * polling ends here.
 */
package com.bralarex.luping.ui.page.pay;

import android.app.Dialog;

import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PayStatusErrorHandler extends Lambda implements Function1 {
    public final StatusPollTask pollTask;

    public PayStatusErrorHandler(StatusPollTask pollTask) {
        super(1);
        this.pollTask = pollTask;
    }

    @Override
    public Object invoke(Object error) {
        this.invoke((Throwable) error);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable it) {
        Dialog dialog = this.pollTask.activity.loadingDialog;
        // isShowing is checked null-safely, and the field is read again before dismiss.
        if (dialog != null ? dialog.isShowing() : false) {
            dialog = this.pollTask.activity.loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        BasePayAct.reportPayResult(this.pollTask.activity, "查询失败");
        CommonUtils.showToast("未查询到订单状态,请稍后重试");
    }

}

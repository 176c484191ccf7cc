/*
 * Success callback for an order-status query. It logs the status and pay type, then branches on
 * pay_status. Status 3 dismisses the loading dialog, reports success and calls goPaySuccess.
 * Status 2 reposts the same StatusPollTask after 2000 ms while pollCount stays below 5, and after
 * that reports and toasts a cancellation. Any other status also closes the dialog and reports its
 * own status text.
 */
package com.bralarex.luping.ui.page.pay;

import android.app.Dialog;

import app.util.CommonUtils;

import com.bralarex.luping.data.bo.OrderStatusRes;
import com.tencent.mars.xlog.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PayStatusHandler extends Lambda implements Function1 {
    public final StatusPollTask pollTask;

    public PayStatusHandler(StatusPollTask pollTask) {
        super(1);
        this.pollTask = pollTask;
    }

    @Override
    public Object invoke(Object status) {
        this.invoke((OrderStatusRes) status);
        return Unit.INSTANCE;
    }

    public final void invoke(OrderStatusRes it) {
        String message = "pay status:" + it.getPay_status() + ",pay type:" + it.getPay_type();
        Log.i("biz_auth", message);
        if (it.getPay_status() == 3) {
            Dialog dialog = this.pollTask.activity.loadingDialog;
            if (dialog != null ? dialog.isShowing() : false) {
                dialog = this.pollTask.activity.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            BasePayAct.reportPayResult(this.pollTask.activity, "支付成功");
            this.pollTask.activity.goPaySuccess();
        } else if (it.getPay_status() == 2) {
            BasePayAct act = this.pollTask.activity;
            // The check comes before the increment. Starting from 0, the task is reposted at
            // counts 0 through 4, five times about 2 s apart, and the next status-2 reply, at
            // count 5, ends polling.
            if (act.pollCount < 5) {
                act.handler.postDelayed(this.pollTask, 2000L);
                ++this.pollTask.activity.pollCount;
            } else {
                Dialog dialog = act.loadingDialog;
                if (dialog != null ? dialog.isShowing() : false) {
                    dialog = this.pollTask.activity.loadingDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                BasePayAct.reportPayResult(this.pollTask.activity, "支付取消");
                CommonUtils.showToast("支付取消");
            }
        } else {
            Dialog dialog = this.pollTask.activity.loadingDialog;
            if (dialog != null ? dialog.isShowing() : false) {
                dialog = this.pollTask.activity.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            BasePayAct.reportPayResult(this.pollTask.activity, "支付关闭");
            CommonUtils.showToast("支付取消");
        }

    }

}

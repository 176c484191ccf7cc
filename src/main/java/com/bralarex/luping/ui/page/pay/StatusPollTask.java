/*
 * Runnable that queries the status of the activity's current orderNo and sends the reply to
 * PayStatusHandler or PayStatusErrorHandler. PayStatusHandler reposts this same instance on the
 * activity's handler to poll again.
 */
package com.bralarex.luping.ui.page.pay;

import app.task.Task;
import app.util.CommonUtils;

public final class StatusPollTask implements Runnable {
    public final BasePayAct activity;

    public StatusPollTask(BasePayAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // orderNo is read on each run, so every poll queries the latest order.
        Task task = CommonUtils.getPayApi().queryOrderStatus(this.activity.orderNo);
        CommonUtils.onSuccess(task, new PayStatusHandler(this));
        CommonUtils.onError(task, new PayStatusErrorHandler(this));
        task.start(this.activity);
    }
}

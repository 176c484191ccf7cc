/*
 * Shows the account cancellation screen. The top bar back button and the cancel button both close
 * it through CloseClickListener. The submit button opens a ConfirmDialog whose first action is
 * UnregisterSubmitAction and whose second is NoopAction. UnregisterSubmitAction sends a feedback
 * request carrying the account id, shows loading, registers UnRegisterSuccessCallback and starts
 * the task.
 */
package com.bralarex.luping.ui.page.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import app.ui.layout.LoadingHandler;
import app.task.Task;
import app.dialog.ConfirmDialog;
import app.setting.ui.UnRegisterSuccessCallback;
import app.ui.ViewHelper;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.util.CommonUtils;

public final class UnRegisterAct extends ScrActivity {
    @Override
    @SuppressLint({"MissingInflatedId"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregister);
        QMUITopBar topBar = findViewById(R.id.topbar);
        // Index 0 of the shared close listener.
        topBar.addLeftBackImageButton().setOnClickListener(new CloseClickListener(0, this));
        topBar.setTitle("");
        findViewById(R.id.btnUnregisterSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                // Runs when the user confirms the dialog: sends the account cancellation request.
                final class UnregisterSubmitAction extends Lambda implements Function0 {
                    @Override
                    public Object invoke() {
                        // Sends a feedback entry titled "user requests account cancellation" whose
                        // body is the account id as a string.
                        Task task = CommonUtils.getUserDao().feedbackV1("用户申请账号注销", ViewHelper.newBuilder("").append(CommonUtils.getUserDao().getAccountId()).toString(), null);
                        // The loading handler is attached before start, so it covers the whole
                        // request.
                        task.sink = new LoadingHandler(UnRegisterAct.this);
                        Intrinsics.checkExpressionValueIsNotNull(task, "userDao.feedbackV1(\"用户申请…ler(LoadingHandler(this))");
                        // The success callback is registered before start, so it is in place when
                        // the task completes.
                        CommonUtils.onSuccess(task, new UnRegisterSuccessCallback(UnRegisterAct.this));
                        task.start(UnRegisterAct.this);
                        return Unit.INSTANCE;
                    }

                    UnregisterSubmitAction() {
                        super(0);
                    }
                }
                // Nothing is sent on click; the request runs only from the dialog's first action.
                new ConfirmDialog(UnRegisterAct.this, new UnregisterSubmitAction(), NoopAction.INSTANCE).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        });
        // Index 1 closes the screen just like the back button.
        findViewById(R.id.btnUnregisterCancel).setOnClickListener(new CloseClickListener(1, this));
    }
}

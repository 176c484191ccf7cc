/*
 * Log upload screen with a back button and an upload button. upload packs the logs with
 * CommonUtils.packLogs into a zip, builds an upload task with the session account, attaches a
 * loading handler and a success callback, then starts the task. On success it shows a toast and
 * closes the screen.
 */
package com.bralarex.luping.ui.page.setting;

import android.os.Bundle;
import android.view.View;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.bralarex.luping.data.bo.KXDataResponse;
import com.qmuiteam.qmui.widget.QMUITopBar;

import app.task.Task;
import app.ui.layout.LoadingHandler;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Log upload from the help centre: packs the log folder into a zip and sends it to the server.
 */
public final class LogUploadAct extends ScrActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_upload);
        QMUITopBar topBar = findViewById(R.id.log_upload_topbar);
        topBar.setTitle(R.string.log_upload_title);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_log_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    public void upload() {
        CommonUtils.log("LogUploadAct", "上传日志");
        String zip = CommonUtils.packLogs(this);
        // A null path means there was nothing to pack, so no task is created and the screen stays
        // open.
        if (zip == null) {
            CommonUtils.showToast("没有可上传的日志");
            return;
        }
        String account = CommonUtils.getSession().getKxuid();
        // A null account is sent as an empty string; the other arguments are fixed values.
        Task<KXDataResponse<String>> task = CommonUtils.createLogUpload("log", account == null ? "" : account, "0000", zip);
        // The sink and the success callback are set before start, so both are in place when the
        // task runs.
        task.sink = new LoadingHandler<>(this);
        CommonUtils.onSuccess(task, new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object result) {
                CommonUtils.showToast("日志上传成功");
                finish();
                return Unit.INSTANCE;
            }
        });
        task.start(this);
    }
}

package com.bralarex.luping.ui.page.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.task.Task;
import app.ui.layout.LoadingHandler;
import app.util.CommonUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.bralarex.luping.data.bo.KXNilResponse;
import com.bralarex.luping.data.bo.KXResponse;
import com.bralarex.luping.data.bo.UserInfo;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The nickname editor. Saving returns RESULT_OK.
 */
public final class EditUserInfoAct extends ScrActivity {
    public EditText nicknameEt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        QMUITopBar topBar = findViewById(R.id.topbar);
        topBar.setTitle("修改昵称");
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        nicknameEt = findViewById(R.id.et_nickname);
        CommonUtils.getUserDao().loadUserInfo(this, new LoadingHandler<KXResponse<UserInfo>>(this), false, new Function1<UserInfo, Unit>() {
            @Override
            public Unit invoke(UserInfo userInfo) {
                nicknameEt.setText(userInfo.getUser_nickname() == null ? "" : userInfo.getUser_nickname());
                nicknameEt.setSelection(nicknameEt.getText().length());
                return Unit.INSTANCE;
            }
        });
        findViewById(R.id.btn_save_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String nickname = nicknameEt.getText().toString().trim();
                if (nickname.length() == 0) {
                    CommonUtils.showToast("请输入昵称");
                } else {
                    Task<KXNilResponse> task = CommonUtils.getUserDao().updateUserInfo(nickname, null);
                    task.sink = new LoadingHandler<>(EditUserInfoAct.this);
                    CommonUtils.onSuccess(task, new Function1<KXNilResponse, Unit>() {
                        @Override
                        public Unit invoke(KXNilResponse response) {
                            setResult(RESULT_OK);
                            finish();
                            return Unit.INSTANCE;
                        }
                    });
                    task.start(EditUserInfoAct.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}

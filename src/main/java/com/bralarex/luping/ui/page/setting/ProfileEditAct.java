package com.bralarex.luping.ui.page.setting;

import android.view.View;

import app.setting.ui.SaveProfileCallback;
import app.task.Task;
import app.ui.layout.LoadingHandler;
import app.util.CommonUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.bralarex.luping.data.bo.KXNilResponse;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * What the profile editors (EditUserInfoAct, EditAvatarAct) share: the layout under a titled top
 * bar with a back button, and saving, which returns RESULT_OK.
 */
public abstract class ProfileEditAct extends ScrActivity {

    public final void setContent(int layout, String title) {
        setContentView(layout);
        QMUITopBar topBar = findViewById(R.id.topbar);
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Saves the nickname or the avatar; a null one is left as it is.
     */
    public final void save(String nickname, String avatar) {
        Task<KXNilResponse> task = CommonUtils.getUserDao().updateUserInfo(nickname, avatar);
        task.sink = new LoadingHandler<>(this);
        CommonUtils.onSuccess(task, new SaveProfileCallback(this));
        task.start(this);
    }
}

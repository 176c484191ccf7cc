/*
 * Nickname editing screen: it loads the user info into the text field, and on save it sends the
 * trimmed nickname through ProfileEditAct.save with a null avatar.
 */
package com.bralarex.luping.ui.page.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.ui.layout.LoadingHandler;
import app.util.CommonUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.data.bo.KXResponse;
import com.bralarex.luping.data.bo.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The nickname editor. Saving returns RESULT_OK.
 */
public final class EditUserInfoAct extends ProfileEditAct {
    public EditText nicknameEt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_edit_user_info, "修改昵称");
        nicknameEt = findViewById(R.id.et_nickname);
        CommonUtils.getUserDao().loadUserInfo(this, new LoadingHandler<KXResponse<UserInfo>>(this), false, new Function1<UserInfo, Unit>() {
            @Override
            public Unit invoke(UserInfo userInfo) {
                // A null nickname from the server is shown as an empty field rather than passed to
                // setText.
                nicknameEt.setText(userInfo.getUser_nickname() == null ? "" : userInfo.getUser_nickname());
                // Puts the cursor after the loaded text, so typing continues at the end.
                nicknameEt.setSelection(nicknameEt.getText().length());
                return Unit.INSTANCE;
            }
        });
        findViewById(R.id.btn_save_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Trimmed before the check, so input of only spaces counts as empty: "  " trims to
                // length 0 and gets a toast instead of a save.
                String nickname = nicknameEt.getText().toString().trim();
                if (nickname.length() == 0) {
                    CommonUtils.showToast("请输入昵称");
                } else {
                    // The null avatar keeps the avatar as it is, so only the nickname changes.
                    save(nickname, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}

/*
 * Avatar editing screen built on ProfileEditAct's setContent and save. On creation it loads the
 * user info through UserInfoCallback. The default-avatar button fetches the avatar list; through
 * AvatarResponseCallback the url it yields is stored in chosenAvatar and shown with loadAvatar.
 * The save button sends chosenAvatar through save with a null nickname, so only the avatar
 * changes.
 */
package com.bralarex.luping.ui.page.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.setting.ui.AvatarResponseCallback;
import app.setting.ui.AvatarTarget;
import app.setting.ui.UserInfoCallback;
import app.task.Task;
import app.ui.layout.LoadingHandler;
import app.util.CommonUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.data.bo.AvatarListRes;
import com.bralarex.luping.data.bo.KXResponse;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The avatar editor: the current avatar over a blurred copy of it; the default avatar can be
 * chosen and saved. Saving returns RESULT_OK.
 */
public final class EditAvatarAct extends ProfileEditAct {
    public ImageView mAvatarImage;
    public ImageView mPreviewImage;
    /** The avatar chosen here, saved by the save button; null until one is chosen. */
    public String chosenAvatar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_edit_avatar, "修改头像");
        mAvatarImage = findViewById(R.id.iv_avatar);
        mPreviewImage = findViewById(R.id.iv_avatar_preview);

        // The LoadingHandler is tied to this activity, and false goes in as the third argument of
        // loadUserInfo.
        CommonUtils.getUserDao().loadUserInfo(this, new LoadingHandler<KXResponse<com.bralarex.luping.data.bo.UserInfo>>(this), false, new UserInfoCallback(this));

        findViewById(R.id.btn_default_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Task<KXResponse<AvatarListRes>> task = CommonUtils.getUserDao().getAvatarList();
                // The sink and the success callback are both set before start, so they are in
                // place when the task runs.
                task.sink = new LoadingHandler<>(EditAvatarAct.this);
                CommonUtils.onSuccess(task, new AvatarResponseCallback(new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String url) {
                        // Storing the url first means a later save sends the avatar now on screen;
                        // each new pick replaces the previous one.
                        chosenAvatar = url;
                        loadAvatar(EditAvatarAct.this, url);
                        return Unit.INSTANCE;
                    }
                }));
                task.start(EditAvatarAct.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.btn_save_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without a pick from the default-avatar button, save is not called, and a toast
                // asks for an avatar first.
                if (chosenAvatar == null) {
                    CommonUtils.showToast("请先选择头像");
                } else {
                    save(null, chosenAvatar);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Static accessor for the preview image view.
     */
    public static final ImageView getPreviewImage(EditAvatarAct act) {
        return act.mPreviewImage;
    }

    /**
     * Shows the avatar at url here and, blurred, in the preview (AvatarTarget).
     */
    public static final void loadAvatar(EditAvatarAct act, String url) {
        // If the url fails to load, R.mipmap.user_icon is shown. The bitmap goes to an
        // AvatarTarget built with this activity and the main avatar view.
        Glide.with(act).asBitmap().load(url).error(R.mipmap.user_icon).into(new AvatarTarget(act, act.mAvatarImage));
    }
}

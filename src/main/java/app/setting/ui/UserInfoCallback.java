/*
 * Applies fetched user info to EditAvatarAct. A non-empty user with an avatar URL starts the
 * activity's avatar load. Otherwise the avatar view gets the bundled user_icon and the preview
 * gets a blurred copy of it. A null UserInfo fails the Kotlin parameter check and throws.
 */
package app.setting.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bralarex.luping.R;
import com.bralarex.luping.data.bo.UserInfo;
import com.bralarex.luping.ui.page.setting.EditAvatarAct;

import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * userInfo callback
 *
 */
public final class UserInfoCallback extends Lambda<Unit> implements Function1<UserInfo, Unit> {

    public final EditAvatarAct activity;

    public UserInfoCallback(EditAvatarAct activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(UserInfo userInfo) {
        if (userInfo != null) {
            String avatarUrl = userInfo.getUser_avatar();
            // Both tests must pass; for example, a user that reports isEmpty() true still gets the
            // default icon even if it has a URL.
            if (!userInfo.isEmpty() && avatarUrl != null) {
                EditAvatarAct.loadAvatar(activity, avatarUrl);
            } else {
                activity.mAvatarImage.setImageResource(R.mipmap.user_icon);
                // Decoded only as the blur source and recycled once the preview is set.
                Bitmap resource = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.user_icon);
                EditAvatarAct.getPreviewImage(activity)
                    .setImageBitmap(CommonUtils.blurBitmap(resource, activity));
                resource.recycle();
            }
            return Unit.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(null, "userinfo");
        throw null;
    }
}

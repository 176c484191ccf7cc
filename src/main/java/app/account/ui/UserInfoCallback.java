/*
 * Fills the user center header from a fetched UserInfo and then starts a membership refresh. The
 * user id is shown as text and also stored in the fragment's userId field, and the name is set.
 * The avatar is loaded with default_avatar passed as both fallback arguments. The refresh is
 * handed a VipStateListener that keeps this callback and the info, so membership views are updated
 * later through the fragment reached from it.
 */
package app.account.ui;

import android.widget.ImageView;
import android.widget.TextView;

import app.membership.MembershipManager;
import app.util.CommonUtils;

import com.bralarex.luping.R;
import com.bralarex.luping.data.bo.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UserInfoCallback extends Lambda implements Function1 {
    public final UserCenterFragment fragment;

    public UserInfoCallback(UserCenterFragment userCenterFragment, boolean flag) {
        super(1);
        this.fragment = userCenterFragment;
    }

    @Override
    public Object invoke(Object obj) {
        UserInfo userInfo = (UserInfo) obj;
        Intrinsics.checkParameterIsNotNull(userInfo, "info");
        TextView userIdText = this.fragment.userIdText;
        if (userIdText != null) {
            // Appending to a StringBuilder turns the id into a String whatever its declared type.
            userIdText.setText(new StringBuilder("").append(userInfo.getUser_id()).toString());
        }
        this.fragment.userId = userInfo.getUser_id();
        TextView userNameText = this.fragment.userNameText;
        if (userNameText != null) {
            userNameText.setText(userInfo.getName());
        }
        ImageView avatarView = this.fragment.avatarView;
        if (avatarView != null) {
            CommonUtils.getImageLoader().loadImage(this.fragment.getActivity(), avatarView, userInfo.getUser_avatar(), R.drawable.default_avatar, Integer.valueOf(R.drawable.default_avatar));
        }
        MembershipManager.getInstance().refresh(new VipStateListener(this, userInfo));
        return Unit.INSTANCE;
    }
}

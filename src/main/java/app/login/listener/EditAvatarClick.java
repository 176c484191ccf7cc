/*
 * Click handler for the avatar row on the user-info list. It opens EditAvatarAct for a result, so
 * that UserInfoAct can react when avatar editing returns, and then reports the click to the
 * analytics SDK.
 */
package app.login.listener;

import android.content.Intent;
import android.view.View;

import com.bralarex.luping.data.bo.UserInfo;
import com.bralarex.luping.ui.page.login.UserInfoAct;
import com.bralarex.luping.ui.page.setting.EditAvatarAct;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class EditAvatarClick implements View.OnClickListener {

    public final UserInfoAct activity;

    public EditAvatarClick(final UserInfoAct activity, UserInfo userInfo, QMUIGroupListView.Section section) {
        // Only the activity is kept; the user info and section arguments are not stored.
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        // Explicit intent with no extras; EditAvatarAct receives no data from this screen.
        Intent intent = new Intent(activity, EditAvatarAct.class);
        // The result returns to UserInfoAct under REQUEST_AVATAR.
        activity.startActivityForResult(intent, activity.REQUEST_AVATAR);
        // The click is reported after the launch has been requested.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

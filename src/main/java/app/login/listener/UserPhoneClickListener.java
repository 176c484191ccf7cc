/*
 * Click handler for the phone row on the user-info list. With no bound phone it starts the
 * bind-phone flow; otherwise it opens SetPwdAct for a result with fromLogin=false. It then reports
 * the click to the analytics SDK.
 */
package app.login.listener;

import android.content.Intent;
import android.view.View;

import com.bralarex.luping.data.bo.UserInfo;
import com.bralarex.luping.ui.page.login.SetPwdAct;
import com.bralarex.luping.ui.page.login.UserInfoAct;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class UserPhoneClickListener implements View.OnClickListener {

    public final UserInfoAct activity;

    public final UserInfo userInfo;

    public UserPhoneClickListener(final UserInfoAct activity, QMUIGroupListView.Section section, UserInfo userInfo) {
        this.activity = activity;
        // User info is captured at construction, so the choice uses that snapshot.
        this.userInfo = userInfo;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        // Null and empty both count as no bound phone; for example, "" leads to
        // startBindPhone(activity, true).
        if (userInfo.getUser_bind_phone() == null || userInfo.getUser_bind_phone().isEmpty()) {
            UserInfoAct.startBindPhone(activity, true);
        } else {
            Intent intent = new Intent(activity, SetPwdAct.class);
            // fromLogin=false marks the launch as coming from the profile page, as opposed to
            // CodeLoginCallback's true.
            intent.putExtra("fromLogin", false);
            // The result returns to UserInfoAct under REQUEST_CHANGE_PWD.
            activity.startActivityForResult(intent, activity.REQUEST_CHANGE_PWD);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

/*
 * Click handler for the password row on the user-info list. It opens the bind-phone flow through
 * UserInfoAct and passes a flag derived from whether the user already has a password, then reports
 * the click.
 */
package app.login.listener;

import android.view.View;

import com.bralarex.luping.data.bo.UserInfo;
import com.bralarex.luping.ui.page.login.UserInfoAct;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class PasswordEntryClick implements View.OnClickListener {

    public final UserInfoAct activity;

    public final UserInfo userInfo;

    public PasswordEntryClick(final UserInfoAct activity, QMUIGroupListView.Section section, UserInfo userInfo) {
        this.activity = activity;
        // User info is captured at construction, so later changes to it are not seen here.
        this.userInfo = userInfo;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        // Flag is has_password != 1: 0 gives true, 1 gives false, and any other value also gives
        // true.
        UserInfoAct.startBindPhone(activity, userInfo.getHas_password() != 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

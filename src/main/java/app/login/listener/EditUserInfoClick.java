/*
 * Click handler for the profile row on the user-info list. It opens EditUserInfoAct for a result,
 * so that UserInfoAct can refresh when editing returns, and then reports the click to the
 * analytics SDK.
 */
package app.login.listener;

import android.content.Intent;
import android.view.View;

import com.bralarex.luping.ui.page.login.UserInfoAct;
import com.bralarex.luping.ui.page.setting.EditUserInfoAct;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class EditUserInfoClick implements View.OnClickListener {

    public final UserInfoAct activity;

    public EditUserInfoClick(final UserInfoAct activity, QMUIGroupListView.Section section) {
        // Only the activity is kept; the section argument is not stored.
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        // Explicit intent with no extras; the editor screen gets no data from here.
        Intent intent = new Intent(activity, EditUserInfoAct.class);
        // The result returns under REQUEST_NICKNAME, so UserInfoAct handles it by that code.
        activity.startActivityForResult(intent, activity.REQUEST_NICKNAME);
        // The click is reported after the launch has been requested.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

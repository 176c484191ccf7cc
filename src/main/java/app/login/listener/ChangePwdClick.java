/*
 * Click handler for a row on the user-info list. It opens SettingChangePwdAct for a result, so
 * UserInfoAct gets a callback when the password screen closes, and then reports the click to the
 * analytics SDK.
 */
package app.login.listener;

import android.content.Intent;
import android.view.View;

import com.bralarex.luping.ui.page.login.SettingChangePwdAct;
import com.bralarex.luping.ui.page.login.UserInfoAct;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class ChangePwdClick implements View.OnClickListener
{
  public final UserInfoAct activity;

  public ChangePwdClick(final UserInfoAct activity, QMUIGroupListView.Section section)
  {
    // Only the activity is stored; the section argument is not kept.
    this.activity = activity;
  }

  @Override
  @SensorsDataInstrumented
  public final void onClick(View view)
  {
    // The result returns to UserInfoAct under REQUEST_CHANGE_PWD.
    activity.startActivityForResult(new Intent(activity, SettingChangePwdAct.class), activity.REQUEST_CHANGE_PWD);
    // The click is reported after the launch has been requested.
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}

/*
 * Builds the control settings page as one QMUI group list section. Its switches start from the
 * stored settings and hand their changes to ControlSettingSwitchListener with indexes 0 to 4. A
 * click on the countdown row goes to ControlSettingClickListener, and two chevron rows start the
 * record and audio setting pages. The call-pause switch is kept in a field so that the result of a
 * permission request with code 17 can set it and store the outcome.
 */
package com.bralarex.luping.ui.page.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import app.util.CommonUtils;

import app.dialog.TimerSelectSheet;

import app.setting.ui.ControlSettingClickListener;
import app.setting.ui.ControlSettingTextUpdater;

import app.ui.layout.MessageUtil;

import app.view.ViewUtils;

import app.ui.ViewHelper;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class ControlSettingAct extends ScrActivity {
  /**
   * Matched in onRequestPermissionsResult; this page ignores results that carry other codes.
   */
  public final int permissionRequestCode = 17;
  /**
   * Set at the end of building the call-pause row and read by the permission callback. If a result
   * arrives while it is still null, nothing is changed or stored.
   */
  public CheckBox callPauseSwitch;
  public QMUIGroupListView groupList;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_control_setting);

    QMUITopBar topBar = findViewById(R.id.topbar);
    topBar.setTitle("");
    topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public final void onClick(View it) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
      }
    });

    groupList = findViewById(R.id.grouplist);

    QMUICommonListItemView hideFloatItem = groupList.createItemView(MessageUtil.getString(this, R.string.float_lable_3));
    hideFloatItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
    CheckBox hideFloatSwitch = hideFloatItem.getSwitch();
    // The row hides the float ball, so its switch is the inverse of the stored flag: it is checked
    // when the ball is not shown.
    hideFloatSwitch.setChecked(!CommonUtils.getSettings().isFloatBallShown());
    // the listeners go on after the stored state is shown, so opening the page changes nothing
    hideFloatItem.getSwitch().setOnCheckedChangeListener(new ControlSettingSwitchListener(0, this));

    // countdown item, opens the timer picker on click
    QMUICommonListItemView countdownItem = groupList.createItemView(null,
        ViewHelper.newBuilder("")
            .append(CommonUtils.getSettings().getCountdownSeconds())
            .append('S').toString(),
        "录制会在倒计时结束后开始",
        QMUICommonListItemView.VERTICAL,
        QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON, ViewUtils.dip(this, 93));

    // The screen-off and complete-page rows get empty titles, so each shows only its switch.
    QMUICommonListItemView screenOffItem = groupList.createItemView("");
    screenOffItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
    CheckBox itemSwitch = screenOffItem.getSwitch();
    itemSwitch.setChecked(CommonUtils.getSettings().isStopOnScreenOff());
    screenOffItem.getSwitch().setOnCheckedChangeListener(new ControlSettingSwitchListener(1, this));

    QMUICommonListItemView completePageItem = groupList.createItemView("");
    completePageItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
    itemSwitch = completePageItem.getSwitch();
    itemSwitch.setChecked(CommonUtils.getSettings().isShowCompletePage());
    completePageItem.getSwitch().setOnCheckedChangeListener(new ControlSettingSwitchListener(2, this));

    QMUICommonListItemView callPauseItem = groupList.createItemView("来电时暂停录制");
    callPauseItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
    itemSwitch = callPauseItem.getSwitch();
    itemSwitch.setChecked(CommonUtils.getSettings().isPauseOnCall());
    callPauseItem.getSwitch().setOnCheckedChangeListener(new ControlSettingSwitchListener(3, this));
    // Kept so that the permission callback can reach this switch after onCreate has returned.
    this.callPauseSwitch = callPauseItem.getSwitch();

    QMUICommonListItemView shakePauseItem = groupList.createItemView("摇动手机暂停录制");
    shakePauseItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_SWITCH);
    itemSwitch = shakePauseItem.getSwitch();
    itemSwitch.setChecked(CommonUtils.getSettings().isPauseOnShake());
    shakePauseItem.getSwitch().setOnCheckedChangeListener(new ControlSettingSwitchListener(4, this));

    // the record and audio setting pages open from here, the Me tab's one settings entry
    QMUICommonListItemView recordSettingItem = groupList.createItemView("录制设置");
    recordSettingItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
    QMUICommonListItemView audioSettingItem = groupList.createItemView("录音设置");
    audioSettingItem.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

    QMUIGroupListView.Section section = new QMUIGroupListView.Section(this);
    section.addItemView(hideFloatItem, null);
    // Only this row and the last two get click listeners. The switch rows pass null and respond
    // only through their switches.
    section.addItemView(countdownItem, new ControlSettingClickListener(this));
    section.addItemView(screenOffItem, null);
    section.addItemView(completePageItem, null);
    section.addItemView(callPauseItem, null);
    section.addItemView(shakePauseItem, null);
    // The lambdas capture this activity as the context of each intent.
    section.addItemView(recordSettingItem, it -> startActivity(new Intent(this, RecordSettingAct.class)));
    section.addItemView(audioSettingItem, it -> startActivity(new Intent(this, AudioSettingAct.class)));
    section.setUseTitleViewForSectionSpace(true);
    // Left icons are sized to 16 by 16 dp, converted to pixels for the screen density.
    int iconWidth = ViewUtils.dip(this, 16);
    int iconHeight = ViewUtils.dip(this, 16);
    section.setLeftIconSize(iconWidth, iconHeight);
    // With no default title and the title view used only as spacing, the section shows no heading.
    section.setUseDefaultTitleIfNone(false);
    section.addTo(groupList);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == this.permissionRequestCode) {
      CheckBox callSwitch = this.callPauseSwitch;
      if (callSwitch != null) {
        // An empty grantResults, as when the request is cancelled, leaves the switch unchecked.
        // Only a grant of the first permission checks it.
        callSwitch.setChecked(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        // an already checked switch fires no change, so the answer is stored here
        CommonUtils.getSettings().setPauseOnCall(callSwitch.isChecked());
      }
    }
  }

  /**
   * Builds a new sheet on each call. The text updater gets the given row view, and the sheet is
   * shown over the given activity.
   */
  public static final void showCountdownSheet(ControlSettingAct activity, View itemView) {
    new TimerSelectSheet(activity, new ControlSettingTextUpdater(activity, itemView)).build().show();
  }
}

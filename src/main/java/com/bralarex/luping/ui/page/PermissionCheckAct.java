/*
 * Shows a permission guide screen that moves on to HomeActivity once every permission is granted,
 * or when the user chooses to skip. The guide picture is chosen by the phone maker, and
 * PermissionClickListener handles the two buttons. The "no more ask" checkbox stores its state in
 * the shared settings as it changes, so the click handler reads the latest value. onResume checks
 * the permissions again each time the screen returns, including after the user comes back from the
 * system settings.
 */
package com.bralarex.luping.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;


import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.layout.QMUILayoutHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;

import kotlin.Pair;
import org.jetbrains.anko.internals.AnkoInternals;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import app.view.ViewUtils;

public final class PermissionCheckAct extends ScrActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_permission_check);
    ImageView guideBg = (ImageView)this.findViewById(R.id.iv_permission_guide);
    // the guide picture depends on which device check matches first
    int guideRes;
    if (QMUIDeviceHelper.isXiaomi()) {
      guideRes = R.drawable.permission_guide_rom_d;
    } else if (QMUIDeviceHelper.isHuawei()) {
      guideRes = R.drawable.permission_guide_rom_a;
    } else if (QMUIDeviceHelper.isVivo()) {
      guideRes = R.drawable.permission_guide_rom_c;
    } else {
      // Oppo is checked only after Xiaomi, Huawei and Vivo fail, and any other maker gets the
      // generic guide.
      guideRes = QMUIDeviceHelper.isOppo() ? R.drawable.permission_guide_rom_b : R.drawable.permission_guide_other;
    }

    guideBg.setImageResource(guideRes);
    QMUIButton btnOpen = (QMUIButton)this.findViewById(R.id.btn_open_settings);
    btnOpen.setRadius(QMUILayoutHelper.RADIUS_OF_HALF_VIEW_HEIGHT);
    // Action 0 opens the system permission settings, and action 1 (below) skips to the home page;
    // both handlers get this activity as their target.
    btnOpen.setOnClickListener(new PermissionClickListener(0, this));
    // 4 dp is turned into pixels for this screen's density and used as the shadow elevation, with
    // 0.3 as the shadow alpha.
    int shadowElevation = ViewUtils.dip(this, 4);
    // The button keeps its own hide-radius side, so only the other settings change.
    btnOpen.setRadiusAndShadow(QMUILayoutHelper.RADIUS_OF_HALF_VIEW_HEIGHT, shadowElevation, 0.3F);
    ((QMUIButton)this.findViewById(R.id.btn_enter_home)).setOnClickListener(new PermissionClickListener(1, this));
    CheckBox checkBox = (CheckBox)this.findViewById(R.id.cb_no_more_ask);
    // The null check lets a layout without this checkbox still load, though the setting then keeps
    // whatever value it had.
    if (checkBox != null) {
      checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        @SensorsDataInstrumented
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // Saved at once, because the buttons read it back through isPermissionChecked when pressed.
          CommonUtils.getSettings().setPermissionChecked(isChecked);
          SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

        }
      });
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    // If every permission is already granted, including when the user returns from the settings
    // screen, the guide is skipped.
    if (CommonUtils.permissionState().isAllGranted()) {
      this.sendBroadcast(new Intent("action_show_notification"));
      AnkoInternals.internalStartActivity(this, HomeActivity.class, new Pair[0]);
      // Finishing keeps this guide out of the back stack, so Back on the home page does not return
      // here.
      this.finish();
    }

  }
}

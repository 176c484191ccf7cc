package com.bralarex.luping.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;


import com.bralarex.luping.baseimpl.ScrActivity;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;

import kotlin.Pair;
import org.jetbrains.anko.internals.AnkoInternals;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import app.view.ViewUtils;

/**
 * Shown until every permission is granted; any resume that finds them all granted moves on to the
 * home page.
 */
public final class PermissionCheckAct extends ScrActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(2131427365);
    ImageView guideBg = (ImageView)this.findViewById(2131231013);
    // the guide picture depends on which device check matches first
    int guideRes;
    // Checks run in this order, so a device matching several gets the image of the first match;
    // one matching none gets the last image.
    if (QMUIDeviceHelper.isXiaomi()) {
      guideRes = 2131165305;
    } else if (QMUIDeviceHelper.isHuawei()) {
      guideRes = 2131165302;
    } else if (QMUIDeviceHelper.isVivo()) {
      guideRes = 2131165304;
    } else {
      guideRes = QMUIDeviceHelper.isOppo() ? 2131165303 : 2131165301;
    }

    guideBg.setImageResource(guideRes);
    QMUIButton btnOpen = (QMUIButton)this.findViewById(2131230834);
    btnOpen.setRadius(-1);
    btnOpen.setOnClickListener(new PermissionClickListener(0, this));
    int twinklePxSize = ViewUtils.dip(this, 4);
    // The button keeps its own hide-radius side, so only the other settings change.
    btnOpen.setRadiusAndShadow(-1, twinklePxSize, 0.3F);
    ((QMUIButton)this.findViewById(2131230833)).setOnClickListener(new PermissionClickListener(1, this));
    CheckBox checkBox = (CheckBox)this.findViewById(2131230853);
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
    // This also runs on return from the settings screen opened by the first button, since that
    // button leaves this page open.
    if (CommonUtils.permissionState().isAllGranted()) {
      this.sendBroadcast(new Intent("action_show_notification"));
      AnkoInternals.internalStartActivity(this, HomeActivity.class, new Pair[0]);
      this.finish();
    }

  }
}

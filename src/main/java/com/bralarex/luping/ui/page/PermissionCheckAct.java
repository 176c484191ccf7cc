package com.bralarex.luping.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import c.f.b.a.f;
import c.k.a.d.c_2;

import com.bralarex.luping.baseimpl.ScrActivity;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;

import v.e;
import y.a.a.j.a;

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
    if (c.k.a.j.b.d()) {
      guideRes = 2131165305;
    } else if (c.k.a.j.b.a()) {
      guideRes = 2131165302;
    } else if (c.k.a.j.b.c()) {
      guideRes = 2131165304;
    } else {
      guideRes = c.k.a.j.b.b() ? 2131165303 : 2131165301;
    }

    guideBg.setImageResource(guideRes);
    QMUIButton btnOpen = (QMUIButton)this.findViewById(2131230834);
    btnOpen.setRadius(-1);
    btnOpen.setOnClickListener(new PermissionClickListener(0, this));
    c_2 btnDrawBuilder = btnOpen.f;
    int twinklePxSize = f.b(this, 4);
    // Passes the helper's own G value back in, so only the other settings change.
    btnDrawBuilder.a(-1, btnDrawBuilder.G, twinklePxSize, 0.3F);
    ((QMUIButton)this.findViewById(2131230833)).setOnClickListener(new PermissionClickListener(1, this));
    CheckBox checkBox = (CheckBox)this.findViewById(2131230853);
    if (checkBox != null) {
      checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        @SensorsDataInstrumented
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          // Saved at once, because the buttons read it back through isOptionEnabled when pressed.
          CommonUtils.getSettings().setOptionChecked(isChecked);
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
    if (CommonUtils.getPermissionChecker().isAllGranted()) {
      this.sendBroadcast(new Intent("action_show_notification"));
      a.a(this, HomeActivity.class, new e[0]);
      this.finish();
    }

  }
}

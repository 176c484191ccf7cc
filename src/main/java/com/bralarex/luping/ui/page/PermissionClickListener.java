package com.bralarex.luping.ui.page;

import android.view.View;

import app.contract.PlayerCallbacks;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;

import v.e;

import y.a.a.j.a;

/**
 * Handles both buttons of PermissionCheckAct. The target must be that activity, or the casts throw
 * ClassCastException.
 */
public final class PermissionClickListener implements View.OnClickListener {
  // 0: open the permission settings, 1: go on to the home page
  public final int action;
  public final Object target;

  @Override
  @SensorsDataInstrumented
  public final void onClick(View v) {
    switch(this.action) {
      case 0: {
        // The page stays open, and onResume leaves it once everything is granted.
        CommonUtils.getPermissionChecker().openPermissionSettings((PermissionCheckAct)this.target);
        PlayerCallbacks callbacks = CommonUtils.getPlayerCallbacks();
        boolean opened = true;
        boolean option = CommonUtils.getSettings().isOptionEnabled();
        // Reports whether settings were opened, along with the checkbox state saved by
        // PermissionCheckAct.
        callbacks.setPermissions(opened, option);
        break;
      }
      case 1: {
        PlayerCallbacks callbacks = CommonUtils.getPlayerCallbacks();
        boolean opened = false;
        boolean option = CommonUtils.getSettings().isOptionEnabled();
        callbacks.setPermissions(opened, option);
        a.a((PermissionCheckAct)this.target, HomeActivity.class, new e[0]);
        ((PermissionCheckAct)this.target).finish();
        break;
      }
      default:
        throw (RuntimeException)null;
    }

    // Reached only after a known action has finished.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);

  }

  public PermissionClickListener(int action, Object target) {
    this.action = action;
    this.target = target;
  }
}

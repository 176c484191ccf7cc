/*
 * Handles the two buttons on the permission guide: action 0 opens the permission settings and
 * action 1 goes straight to the home page. Both actions report to the tracker whether settings
 * were opened, along with the current "no more ask" setting.
 */
package com.bralarex.luping.ui.page;

import android.view.View;

import app.contract.AnalyticsTracker;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class PermissionClickListener implements View.OnClickListener {
  // 0: open the permission settings, 1: go on to the home page
  public final int action;
  /**
   * This is cast to PermissionCheckAct on each click, so any other object fails with a
   * ClassCastException.
   */
  public final Object target;

  @Override
  @SensorsDataInstrumented
  public final void onClick(View v) {
    switch(this.action) {
      case 0: {
        CommonUtils.permissionState().openPermissionSettings((PermissionCheckAct)this.target);
        AnalyticsTracker tracker = CommonUtils.getTracker();
        // true means the user chose to open settings; the skip case below reports false.
        boolean opened = true;
        boolean option = CommonUtils.getSettings().isPermissionChecked();
        tracker.trackPermissionGuide(opened, option);
        break;
      }
      case 1: {
        AnalyticsTracker tracker = CommonUtils.getTracker();
        boolean opened = false;
        boolean option = CommonUtils.getSettings().isPermissionChecked();
        tracker.trackPermissionGuide(opened, option);
        // The activity is finished after HomeActivity starts, so the guide does not stay in the
        // back stack.
        AnkoInternals.internalStartActivity((PermissionCheckAct)this.target, HomeActivity.class, new Pair[0]);
        ((PermissionCheckAct)this.target).finish();
        break;
      }
      default:
        throw null;
    }

    SensorsDataAutoTrackHelper.trackViewOnClick(v);

  }

  public PermissionClickListener(int action, Object target) {
    this.action = action;
    this.target = target;
  }
}

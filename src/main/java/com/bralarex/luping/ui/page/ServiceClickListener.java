/*
 * Runs the consultation screen's actions by number: close the screen, open log upload, contact
 * customer service over QQ, or open the product website. The QQ action opens a chat only when the
 * QQ package is installed, and otherwise copies a number to the clipboard and tells the user. Each
 * handled click is then reported to the analytics helper.
 */
package com.bralarex.luping.ui.page;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.bralarex.luping.ui.page.setting.LogUploadAct;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.util.CommonUtils;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class ServiceClickListener implements View.OnClickListener {
  // 0: close, 1: log upload, 2: customer service QQ, 3: product website
  public final int action;
  /**
   * This is cast to ServiceAct in each action, so any other object fails with a
   * ClassCastException.
   */
  public final Object target;

  @Override
  @SensorsDataInstrumented
  public final void onClick(View v) {
    boolean isAppInstalled;
    switch(this.action) {
      case 0:
        ((ServiceAct)this.target).finish();
        break;
      case 1:
        CommonUtils.log("ServiceAct", "上传日志");
        AnkoInternals.internalStartActivity((ServiceAct)this.target, LogUploadAct.class, new Pair[0]);
        break;
      case 2:
        CommonUtils.log("ServiceAct", "客服QQ");
        // Flag 0 asks for basic package info only, and the list is scanned by package name until
        // the first match.
        List<PackageInfo> installedPackages = ((ServiceAct)this.target).getPackageManager().getInstalledPackages(0);
        isAppInstalled = false;
        int index = 0;

        for(int count = installedPackages.size(); index < count; ++index) {
          if (installedPackages.get(index).packageName.equals("com.tencent.mobileqq")) {
            isAppInstalled = true;
            break;
          }
        }

        // open the QQ chat when QQ is installed, otherwise copy the number
        if (isAppInstalled) {
          Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=crm&uin=100000000&version=1"));
          // The chat opens in its own task.
          chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          ((ServiceAct)this.target).startActivity(chatIntent);
        } else {
          // A missing or unexpected service is turned into null, so the cast below cannot fail and
          // copying is just skipped.
          Object service = CommonUtils.requireApplication(this.target).getSystemService(Context.CLIPBOARD_SERVICE);
          if (!(service instanceof ClipboardManager)) {
            service = null;
          }

          ClipboardManager clipboard = (ClipboardManager)service;
          ClipData clip = ClipData.newPlainText(null, "4000000000");
          if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
          }
          // The toast is shown even when no clipboard was found.
          CommonUtils.showToast("QQ号已复制到剪贴板");
        }
        break;
      case 3:
        CommonUtils.log("ServiceAct", "产品官网");
        Intent siteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://product.example/mobile-android"));
        ((ServiceAct)this.target).startActivity(siteIntent);
        break;
      default:
        throw null;
    }

    // This runs only after a known action, because an unknown one has already thrown.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);

  }

  public ServiceClickListener(int action, Object target) {
    this.action = action;
    this.target = target;
  }
}

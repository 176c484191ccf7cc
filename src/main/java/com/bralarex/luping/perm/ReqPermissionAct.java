/*
 * A short-lived activity that asks for permissions and reports back through a static callback. The
 * intent extra "key_perm_type" chooses the path: 1 requests the runtime permissions listed in
 * "key_permissions", and 2 shows a notice dialog that leads to the overlay or app-details settings
 * screen. A permission result, a settings result, or declining the dialog ends the activity.
 * Because finish clears pendingCallback, the caller must set it before launching, and it fires at
 * most once.
 */
package com.bralarex.luping.perm;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.dialog.NoticeDialog;
import app.ui.ViewHelper;

import com.bralarex.luping.baseimpl.ScrActivity;

import kotlin.Unit;

/**
 * 请求权限
 * 响应请求权限结果
 */
public class ReqPermissionAct extends ScrActivity {

  /**
   * Set by whoever launches this activity; it is static, so it outlives the intent, and finish
   * resets it to null.
   */
  public static ResultCallback pendingCallback;

  @Override
  public void finish() {
    pendingCallback = null;
    super.finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The callback is copied to a local first because finish() nulls the field.
    ResultCallback callback = pendingCallback;
    finish();
    if(callback != null) {
      callback.onResult();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String[] permissions = getIntent().getStringArrayExtra("key_permissions");
    int code = getIntent().getIntExtra("key_perm_type", -1);

    if(code == 1) {
      // 运行时权限申请
      if (permissions == null || pendingCallback == null) {
        finish();
        return;
      }

      // Below API 23 nothing is requested.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        requestPermissions(permissions, code);
      }
    } else if(code == 2) {
      // Settings 特殊权限
      NoticeDialog dialog = new NoticeDialog(this, () -> {
        Intent intent;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          // android 6.0
          intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        } else {
          intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        }
        intent.setData(Uri.parse(ViewHelper.newBuilder("package:")
            .append(getPackageName())
            .toString()));
        // Reusing code 2 as the request code sends the return from settings to onActivityResult,
        // which reports back whether or not the permission was granted.
        startActivityForResult(intent, code);
        return Unit.INSTANCE;
      }, () -> {
        // Declining the dialog finishes without calling the callback.
        finish();
        return Unit.INSTANCE;
      });
      dialog.show();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    ResultCallback callback = pendingCallback;
    finish();
    if(callback != null) {
      callback.onResult();
    }
  }

  public static interface ResultCallback {
    void onResult();
  }
}

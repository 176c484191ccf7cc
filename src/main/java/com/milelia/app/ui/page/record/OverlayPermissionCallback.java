/*
 * Callback for an overlay permission request. A denial only refreshes the fragment's views. A
 * grant passes the fragment's context, the fragment itself and request code 17 to
 * DeviceHelper.requestOverlayPermission.
 */
package com.milelia.app.ui.page.record;

import android.content.Context;

import app.util.CommonUtils;

import com.hjq.permissions.OnPermissionCallback;
import app.contract.DeviceHelper;

import java.util.List;

public final class OverlayPermissionCallback implements OnPermissionCallback {

    public final RecordTabFragment page;

    public OverlayPermissionCallback(RecordTabFragment page) {
        this.page = page;
    }

    @Override
    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
        page.updateViews();
    }

    @Override
    public void onGranted(List<String> permissions, boolean quick) {
        DeviceHelper deviceHelper = CommonUtils.getDeviceHelper();
        Context context = page.getContext();
        // A detached fragment fails fast here instead of opening the settings with a null context.
        if (context == null) {
            throw new NullPointerException();
        }
        deviceHelper.requestOverlayPermission(context, page, 17);
    }
}

/*
 * Both onGranted and onDenied have empty bodies, so a permission request given this callback has
 * no follow-up action.
 */
package com.milelia.app.ui.page.record;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Permission callback that ignores the result.
 */
public final class EmptyPermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }

    @Override
    public void onGranted(List<String> permissions, boolean quick) {
    }
}

/*
 * Hooks the permission library's denial step: every refusal first shows the permission-failed
 * toast from the application's strings, then the interface's default denial handling runs.
 */
package app.screen.record.helper.permission;

import android.app.Activity;

import app.util.CommonUtils;

import com.bralarex.luping.R;
import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * Passes a permission request's result on; a refusal also shows a short toast.
 */
public class PermissionInterceptor implements IPermissionInterceptor {

    @Override
    public void deniedPermissions(Activity activity, List<String> allPermissions, List<String> denied,
                                  boolean never, OnPermissionCallback callback) {
        // The toast appears for every refusal, including permanent ones, and showToast posts to
        // the main thread when needed.
        CommonUtils.showToast(CommonUtils.requireApplication(null).getString(R.string.luping_permission_request_fail));
        IPermissionInterceptor.super.deniedPermissions(activity, allPermissions, denied, never, callback);
    }
}

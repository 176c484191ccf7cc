// Stand-in for XXPermissions (com.hjq.permissions): sits between a request's result and its
// callback. By default it passes the result on; an app's interceptor overrides what it needs.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {

    /** activity is null when the request had no activity to ask through. */
    default void grantedPermissions(Activity activity, List<String> allPermissions, List<String> granted,
                                    boolean all, OnPermissionCallback callback) {
        callback.onGranted(granted, all);
    }

    default void deniedPermissions(Activity activity, List<String> allPermissions, List<String> denied,
                                   boolean never, OnPermissionCallback callback) {
        callback.onDenied(denied, never);
    }
}

// Stand-in for XXPermissions (com.hjq.permissions): the answer to one request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Called with the permissions that are granted; all is true when every one asked is. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the permissions that are refused; never is true when Android will no longer ask for one of them.
     *  A callback that only cares about grants leaves it out. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}

// Stand-in for XXPermissions (com.hjq.permissions): permission names used by the app.
package com.hjq.permissions;

public final class Permission {

    public static final class Group {
        public static final String[] STORAGE = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
    }
}

package app.permission;

/**
 * asked is true when the user was asked (false when all was granted already); granted tells
 * whether every permission is granted.
 */
public interface PermissionResultCallback {
    void onResult(boolean asked, boolean granted);
}

package app.permission;

/**
 * allSucceed gates recording the outcome; actionState decides whether the chain continues.
 */
public interface PermissionResultCallback {
    void onResult(boolean allSucceed, boolean actionState);
}

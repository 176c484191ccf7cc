package app.contract;

import android.content.Context;

import androidx.fragment.app.Fragment;

import kotlin.Pair;

/**
 * The device and the app's standing on it: model, brand, ROM, storage, notification and overlay
 * permissions, and the settings screens that grant them.
 */
public interface DeviceHelper {

    String getModel();
    String getBrand();
    String getAnonymousId();
    boolean isNotificationEnabled();
    boolean canDrawOverlays();
    long getFreeStorage();
    long getTotalStorage();
    Pair<String, String> getRomInfo();
    void openNotificationSettings(Context context);
    void requestOverlayPermission(Context context, Fragment fragment, int requestCode);
}

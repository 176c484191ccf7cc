package app.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.recorder.base.PermissionType;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Resources, display sizes, the app's version and runtime permission results. Toasts are
 * CommonUtils.showToast.
 */
public final class MessageUtil {

    private MessageUtil() {
    }

    public static String getString(Context context, int stringRes) {
        return context.getString(stringRes);
    }

    public static String getString(Fragment fragment, int stringRes) {
        return getString(fragment.requireContext(), stringRes);
    }

    /**
     * Null when the resource cannot be loaded as a drawable.
     */
    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static Drawable getDrawable(Fragment fragment, int drawableRes) {
        return getDrawable(fragment.requireContext(), drawableRes);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int getColor(Fragment fragment, int colorRes) {
        return getColor(fragment.requireContext(), colorRes);
    }

    /**
     * Width of the display area in px, as the current orientation has it.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The system's status bar height in px; 0 when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    public static int getNavBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    private static int systemDimen(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Splits a permission result into the granted and the refused permissions that PermissionType
     * knows, and passes each non-empty part to its action; callback runs only when every
     * permission asked was granted.
     */
    public static void handlePermissionResult(Activity activity, String[] permissions, int[] grantResults,
                                              Function1<? super List<PermissionType>, Unit> grantedAction,
                                              Function1<? super List<PermissionType>, Unit> deniedAction,
                                              Function0<Unit> callback) {
        List<PermissionType> granted = new ArrayList<>();
        List<PermissionType> denied = new ArrayList<>();
        boolean allGranted = grantResults.length > 0;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean ok = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            allGranted &= ok;
            for (PermissionType type : PermissionType.values()) {
                if (type.permission.equals(permissions[i])) {
                    (ok ? granted : denied).add(type);
                }
            }
        }
        if (!granted.isEmpty()) {
            grantedAction.invoke(granted);
        }
        if (!denied.isEmpty()) {
            deniedAction.invoke(denied);
        }
        if (allGranted) {
            callback.invoke();
        }
    }

    /**
     * The permissions in the order given, each once.
     */
    public static List<PermissionType> formatPermissions(Activity activity, List<? extends PermissionType> permissions) {
        List<PermissionType> result = new ArrayList<>();
        for (PermissionType type : permissions) {
            if (!result.contains(type)) {
                result.add(type);
            }
        }
        return result;
    }

    /**
     * versionName from the package manager; empty if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

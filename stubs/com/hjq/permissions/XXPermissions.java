// Stand-in for XXPermissions (com.hjq.permissions): asks Android for runtime permissions through a
// headless fragment on the given activity (the overlay permission through the system settings
// page), then reports the result to the callback through the interceptor. Without an activity
// it only checks what is already granted.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class XXPermissions {

    private static final String OVERLAY = "android.permission.SYSTEM_ALERT_WINDOW";

    private final Context context;
    private final Set<String> permissions = new LinkedHashSet<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(androidx.fragment.app.Fragment fragment) {
        Activity activity = fragment.getActivity();
        return new XXPermissions(activity != null ? activity : fragment.requireContext());
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    public XXPermissions permission(List<String> names) {
        permissions.addAll(names);
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> all = new ArrayList<>(permissions);
        IPermissionInterceptor chain = interceptor != null ? interceptor : new IPermissionInterceptor() {};
        if (context instanceof Activity && !((Activity) context).isFinishing() && Build.VERSION.SDK_INT >= 23
                && !denied(context, all).isEmpty()) {
            Activity activity = (Activity) context;
            RequestFragment fragment = new RequestFragment();
            fragment.all = all;
            fragment.interceptor = chain;
            fragment.callback = callback;
            activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
            return;
        }
        deliver(context instanceof Activity ? (Activity) context : null, context, all, chain, callback, false);
    }

    static boolean isGranted(Context context, String permission) {
        if (OVERLAY.equals(permission)) {
            return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    static List<String> denied(Context context, List<String> all) {
        List<String> denied = new ArrayList<>();
        for (String permission : all) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    static void deliver(Activity activity, Context context, List<String> all, IPermissionInterceptor interceptor,
                        OnPermissionCallback callback, boolean never) {
        List<String> denied = denied(context, all);
        List<String> granted = new ArrayList<>(all);
        granted.removeAll(denied);
        if (!granted.isEmpty() || denied.isEmpty()) {
            interceptor.grantedPermissions(activity, all, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            interceptor.deniedPermissions(activity, all, denied, never, callback);
        }
    }

    /** Asks for the overlay permission first, then for the runtime ones, then reports and goes. */
    public static final class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5a5;

        List<String> all;
        IPermissionInterceptor interceptor;
        OnPermissionCallback callback;
        private boolean overlayAsked;
        private boolean runtimeAsked;
        private boolean never;

        @Override
        public void onResume() {
            super.onResume();
            if (!overlayAsked && !runtimeAsked) {
                next();
            }
        }

        private void next() {
            Activity activity = getActivity();
            if (activity == null || all == null) {
                return;
            }
            List<String> denied = denied(activity, all);
            if (!overlayAsked && denied.contains(OVERLAY)) {
                overlayAsked = true;
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())), REQUEST_CODE);
                return;
            }
            denied.remove(OVERLAY);
            if (!runtimeAsked && !denied.isEmpty()) {
                runtimeAsked = true;
                requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            deliver(activity, activity, all, interceptor, callback, never);
            all = null;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE) {
                overlayAsked = true;
                next();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            runtimeAsked = true;
            for (int i = 0; i < names.length && i < results.length; i++) {
                // refused and no rationale to show: Android will not ask again
                if (results[i] != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(names[i])) {
                    never = true;
                }
            }
            next();
        }
    }
}

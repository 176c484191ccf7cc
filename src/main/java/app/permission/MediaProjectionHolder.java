/*
 * Keeps the screen-capture grant for the whole process in static fields. A receiver takes the
 * result broadcast from the permission activity, stores the result code and data Intent, rebuilds
 * the MediaProjection, and hands the shared ProjectionResult to every queued callback.
 * refreshProjection can rebuild the projection from the stored values at any time. The requesting
 * flag and pendingCallbacks let several requesters wait on one prompt.
 */
package app.permission;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MediaProjectionHolder {
    public static Intent resultData;
    public static int resultCode;
    /**
     * PermissionRequester registers this receiver, and only action_screen_perm broadcasts are
     * handled. Clearing requesting before handling lets a later request register the receiver
     * again.
     */
    public static BroadcastReceiver permissionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (Objects.equals(intent.getAction(), "action_screen_perm")) {
                MediaProjectionHolder.requesting = false;
                MediaProjectionHolder.handleResult(context, intent);
            }
        }
    };
    public static boolean requesting = false;
    public static final List<ProjectionCallback> pendingCallbacks = new ArrayList<>();
    /**
     * There is one shared instance. handleResult locks it while updating, and every caller of
     * refreshProjection gets this same object back.
     */
    public static final ProjectionResult projectionResult = new ProjectionResult();

    public interface ProjectionCallback {
        void onProjection(ProjectionResult projectionResult);
    }

    /**
     * Code and data are stored only for RESULT_OK with non-null data. On a denial the old values
     * and projection stay, yet the callbacks still run, each seeing whatever projection the shared
     * result holds. The list is cleared after the loop, so each queued callback runs once.
     */
    public static void handleResult(Context context, Intent result) {
        int code = result.getIntExtra("result_code", 0);
        Intent data = result.getParcelableExtra("data");
        if (code == Activity.RESULT_OK && data != null) {
            synchronized (projectionResult) {
                resultCode = code;
                resultData = data;
                refreshProjection(context);
            }
        }
        synchronized (pendingCallbacks) {
            for (ProjectionCallback callback : pendingCallbacks) {
                callback.onProjection(projectionResult);
            }
            pendingCallbacks.clear();
        }
    }

    public static ProjectionResult refreshProjection(Context context) {
        try {
            MediaProjectionManager projectionMgr = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // Before any accepted result, resultCode is 0, which is not RESULT_OK (-1), so the
            // projection becomes null. If getMediaProjection throws, the previous projection is
            // kept and the exception is only printed.
            projectionResult.projection = (resultCode == Activity.RESULT_OK && projectionMgr != null) ? projectionMgr.getMediaProjection(resultCode, resultData) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return projectionResult;
    }

    public static class ProjectionResult {
        public MediaProjection projection;
    }
}

/*
 * Result handler for the camera request in FloatWindowController.openCamera. Both outcomes only
 * null-check the list, so after a grant the camera opens only on a later openCamera call.
 */
package app.floatwindow.control;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CameraPermissionCallback implements OnPermissionCallback {
   public void onDenied(List<String> permissions, boolean never) {
      Intrinsics.checkParameterIsNotNull(permissions, "permissions");
   }

   public void onGranted(List<String> permissions, boolean all) {
      Intrinsics.checkParameterIsNotNull(permissions, "permissions");
   }
}

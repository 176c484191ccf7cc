/*
 * Receives camera session events: the opened device with its id, size, orientation and facing,
 * closure, errors, and each frame as separate Y, U and V planes with row and pixel stride.
 */
package app.overlay.camera;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

public interface CameraCallback {
    void onCameraOpened(CameraDevice cameraDevice, String cameraId, Size size, int orientation, boolean front);

    void onClosed();

    void onError(Exception exception);

    void onFrame(byte[] yPlane, byte[] uPlane, byte[] vPlane, Size size, int rowStride, int pixelStride, int orientation);
}

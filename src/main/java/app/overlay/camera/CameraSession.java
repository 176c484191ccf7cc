/*
 * Shows a live camera2 preview in a TextureView. start() opens the camera at once if the view
 * already has its surface, and otherwise waits for the surface listener. openCamera() reads the
 * sensor orientation, the facing and a buffer size, then opens the device; its onOpened leads to
 * startPreview(), which builds a one-surface repeating preview request and applies
 * configureTransform(). The closed flag is shared by all these steps, so a close() that arrives
 * part way through releases a device that opens later. Every camera and session callback is
 * delivered on the main-looper handler.
 */
package app.overlay.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Camera preview on camera2, shown in a TextureView. The caller fills the public fields (as a
 * builder), then calls build() and start(); close() stops it. Events go to callback.
 */
public class CameraSession {
    public CameraCallback callback;
    public String cameraId;
    public Context context;
    public TextureView textureView;
    // The size the preview is shown at, in px
    public Point previewSize;
    // Display rotation (Surface.ROTATION_*)
    public int rotation;
    /**
     * Set in onOpened and cleared to null on disconnect, error or close; startPreview and
     * onConfigured check it for null.
     */
    public CameraDevice device;
    public TextureView.SurfaceTextureListener listener;
    public CameraCaptureSession captureSession;
    /**
     * Picked by chooseSize in openCamera; configureTransform does nothing while it is still null.
     */
    public Size chosenSize;
    public int sensorOrientation;
    public boolean front;
    /**
     * Set by close() and cleared by start(); checked when the surface or the device arrives late,
     * so a session closed in between never starts its preview.
     */
    public boolean closed;
    /**
     * Camera and capture-session callbacks are all delivered on this main-thread handler, so the
     * fields above are written from that thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public CameraSession build() {
        return this;
    }

    /**
     * Opens the camera once the texture view has its surface.
     */
    public void start() {
        // Reset so that a session closed earlier can be started again.
        closed = false;
        // With the surface already there no listener is needed; otherwise the camera opens only
        // from onSurfaceTextureAvailable.
        if (textureView.isAvailable()) {
            openCamera();
            return;
        }
        listener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (!closed) {
                    openCamera();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // Fits the buffer to the new view size; chosenSize may still be null here, and
                // configureTransform then returns without change.
                configureTransform(width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the view release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        };
        textureView.setSurfaceTextureListener(listener);
    }

    public void openCamera() {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            // A missing orientation counts as 0 degrees.
            sensorOrientation = orientation != null ? orientation : 0;
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            front = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // With no configuration map, chooseSize gets null and falls back to previewSize.
            chosenSize = chooseSize(map != null ? map.getOutputSizes(SurfaceTexture.class) : null);
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    // close() ran while the open was pending, so the newly opened device is
                    // released at once and no preview starts.
                    if (closed) {
                        camera.close();
                        return;
                    }
                    device = camera;
                    startPreview();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    device = null;
                    if (callback != null) {
                        callback.onClosed();
                    }
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    device = null;
                    if (callback != null) {
                        callback.onError(new IllegalStateException("camera error " + error));
                    }
                }
            }, handler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            // An unknown camera id, a missing camera permission or an inaccessible camera all end
            // here as one onError, and no device is opened.
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * Of the sizes sorted largest first (SizeComparator), the smallest whose long side still
     * covers the long side of previewSize; the largest if none does.
     */
    public Size chooseSize(Size[] sizes) {
        if (sizes == null || sizes.length == 0) {
            // With no sizes, the preview size itself is used, each side at least 1 so that Size
            // never gets a zero.
            return new Size(Math.max(previewSize.x, 1), Math.max(previewSize.y, 1));
        }
        // Sorts a copy, so the caller's array keeps its own order.
        List<Size> list = Arrays.asList(sizes.clone());
        Collections.sort(list, new SizeComparator(this));
        int target = Math.max(previewSize.x, previewSize.y);
        Size chosen = list.get(0);
        // Keeps the last size in the sorted order whose long side reaches target. Example:
        // previewSize 1080x1920 gives target 1920; of 3840x2160, 1920x1080 and 1280x720, the last
        // to reach it is 1920x1080. If none reaches it, chosen stays the first entry.
        for (Size size : list) {
            if (Math.max(size.getWidth(), size.getHeight()) >= target) {
                chosen = size;
            }
        }
        return chosen;
    }

    void startPreview() {
        SurfaceTexture texture = textureView.getSurfaceTexture();
        // The surface may be gone, or the device closed, by the time onOpened runs; then nothing
        // is set up.
        if (texture == null || device == null) {
            return;
        }
        // The buffer size is set before the Surface is made, so frames arrive at chosenSize, which
        // configureTransform relies on.
        texture.setDefaultBufferSize(chosenSize.getWidth(), chosenSize.getHeight());
        final Surface surface = new Surface(texture);
        try {
            final CaptureRequest.Builder request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(surface);
            device.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // device is null when the camera was disconnected, failed or closed while the
                    // session was being configured; the late session is then closed instead of
                    // used.
                    if (device == null) {
                        session.close();
                        return;
                    }
                    captureSession = session;
                    try {
                        // No capture listener is given: frames only go to the surface.
                        session.setRepeatingRequest(request.build(), null, handler);
                    } catch (CameraAccessException | IllegalStateException e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    if (callback != null) {
                        callback.onError(new IllegalStateException("preview session not configured"));
                    }
                }
            }, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }
        // Runs right after the session is requested and before onConfigured, so the callback hears
        // of the open camera here even if configuring fails later.
        configureTransform(textureView.getWidth(), textureView.getHeight());
        if (callback != null) {
            callback.onCameraOpened(device, cameraId, chosenSize, sensorOrientation, front);
        }
    }

    /**
     * In landscape the buffer is turned against the display rotation, so the picture stays
     * upright.
     */
    void configureTransform(int viewWidth, int viewHeight) {
        if (viewWidth == 0 || viewHeight == 0 || chosenSize == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // Rotations 0 and 180 keep the identity matrix.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
            // Width and height are swapped: with the display turned a quarter, the buffer's long
            // side lies along the view's other axis.
            RectF bufferRect = new RectF(0, 0, chosenSize.getHeight(), chosenSize.getWidth());
            float centerX = viewRect.centerX();
            float centerY = viewRect.centerY();
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // The larger ratio makes the buffer cover the whole view, cropping the overflow.
            // Example: a 1920x1080 view with chosenSize 1920x1080 gives max(1080/1080, 1920/1920)
            // = 1.
            float scale = Math.max((float) viewHeight / chosenSize.getHeight(), (float) viewWidth / chosenSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            // ROTATION_90 (1) gives 90*(1-2) = -90 degrees; ROTATION_270 (3) gives +90.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        }
        textureView.setTransform(matrix);
    }

    /**
     * Stops the preview and closes the device; a second call does nothing.
     */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        // The capture session is closed before its device.
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (device != null) {
            device.close();
            device = null;
            // onClosed fires only when a device was open; closing before onOpened fires no
            // callback.
            if (callback != null) {
                callback.onClosed();
            }
        }
    }
}

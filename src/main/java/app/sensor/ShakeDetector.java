/*
 * Reports shakes from accelerometer readings to an optional ShakeListener. Each event that comes
 * at least 50 ms after the last accepted one is compared with the previous accepted reading. The
 * change across the three axes, divided by the elapsed milliseconds and scaled by 10000, gives a
 * speed, and a speed of 5000 or more calls onShake.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * 摇一摇检测
 * 传感器 感应晃动采用加速器
 */
public final class ShakeDetector implements SensorEventListener {
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public ShakeListener listener;

    public final int shakeThreshold;
    public final int minInterval;

    public float lastX;
    public float lastY;
    public float lastZ;
    public long lastTime;

    public ShakeDetector(Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }

        Object systemService = context.getSystemService(Context.SENSOR_SERVICE);
        this.sensorManager = (SensorManager)(systemService instanceof SensorManager ? systemService : null);
        // Both fields stay null when the sensor service is unavailable.
        this.accelerometer = this.sensorManager != null ? this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        this.shakeThreshold = 5000;
        this.minInterval = 50;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null) {
            Intrinsics.checkNotNullParameter(null, "event");
            throw null;
        } else {
            long currTime = System.currentTimeMillis();
            long elapseTime = currTime - this.lastTime;
            // Events closer than minInterval are dropped without touching lastTime or the stored
            // axes, so the next comparison spans the whole gap. The first event meets lastTime 0
            // and zeroed axes, and the huge elapsed time gives a speed near 0.
            if (elapseTime >= this.minInterval) {
                this.lastTime = currTime;
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                float dx = x - this.lastX;
                float dy = y - this.lastY;
                float dz = z - this.lastZ;
                this.lastX = x;
                this.lastY = y;
                this.lastZ = z;
                double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                // Example: the axes change by (15, 20, 0) within 50 ms, giving a distance of 25
                // and 25 / 50 * 10000 = 5000, which counts as a shake; the same change over 100 ms
                // gives 2500, which does not.
                int speed = (int)(distance / elapseTime * 10000);
                if (speed >= this.shakeThreshold) {
                    ShakeListener shakeListener = this.listener;
                    // With no listener set, shakes are detected but not reported.
                    if (shakeListener != null) {
                        shakeListener.onShake();
                    }
                }

            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface ShakeListener {
        void onShake();
    }
}

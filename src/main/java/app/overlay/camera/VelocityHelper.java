/*
 * Wraps a VelocityTracker for one touch gesture. addEvent obtains the tracker on first use and
 * records events. computeVelocity fills in the speeds that getVelocityX and getVelocityY read, and
 * reset recycles the tracker. computeVelocity and both getters need an addEvent since the last
 * reset, or the tracker is null.
 */
package app.overlay.camera;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class VelocityHelper {
    public int maxVelocity;
    public VelocityTracker tracker;
    public int minVelocity;

    public VelocityHelper(Context context) {
        maxVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void addEvent(MotionEvent event) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
    }

    /**
     * Returns the system minimum fling velocity raised to at least 1000: 150 gives 1000, 1200
     * stays 1200.
     */
    public int getFlingVelocity() {
        int velocity = minVelocity;
        if (velocity < 1000) {
            return 1000;
        }
        return velocity;
    }

    public float getVelocityX() {
        return tracker.getXVelocity();
    }

    public float getVelocityY() {
        return tracker.getYVelocity();
    }

    public void reset() {
        if (tracker != null) {
            tracker.clear();
            tracker.recycle();
            // Set to null so the next addEvent obtains a fresh tracker.
            tracker = null;
        }
    }

    public void computeVelocity() {
        // A unit of 1000 gives pixels per second, capped at the system maximum fling velocity.
        tracker.computeCurrentVelocity(1000, maxVelocity);
    }
}

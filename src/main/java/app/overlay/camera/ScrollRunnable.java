/*
 * Drives a linear Scroller frame by frame on a ScrollTarget. startScroll starts the scroller and
 * posts this runnable. Each run hands the previous and current positions to the target and reposts
 * itself until the scroller finishes. It then removes itself and calls finishScroll.
 */
package app.overlay.camera;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import app.floatwindow.control.ScrollTarget;

public class ScrollRunnable implements Runnable {
    /**
     * Last position handed to the target, so each step reports the movement since the previous
     * frame.
     */
    public int lastX;
    public int lastY;
    public ScrollTarget target;
    public Scroller scroller;

    public ScrollRunnable(ScrollTarget target) {
        this.target = target;
        this.scroller = new Scroller(target.getContext(), new LinearInterpolator());
    }

    public void startScroll(int shiftX, int shiftY, int duration) {
        // Starting from 0,0 makes the current position equal the distance covered so far.
        startScroll(0, 0, shiftX, shiftY, duration);
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            int currY = scroller.getCurrY();
            target.onScrollMoved(lastX, lastY, currX, currY);
            target.postFrame(this);
            lastX = currX;
            lastY = currY;
            return;
        }
        target.removeFrame(this);
        target.finishScroll();
    }

    public void startScroll(int startX, int startY, int shiftX, int shiftY, int duration) {
        scroller.startScroll(startX, startY, shiftX, shiftY, duration);
        // Any earlier posted run is removed before posting, and lastX/lastY reset to the start so
        // the first step measures from there.
        target.removeFrame(this);
        target.postFrame(this);
        lastX = startX;
        lastY = startY;
    }

    public boolean isScrolling() {
        return !scroller.isFinished();
    }
}

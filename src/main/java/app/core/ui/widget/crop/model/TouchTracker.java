package app.core.ui.widget.crop.model;

import android.graphics.PointF;

/**
 * Touch state of a crop frame: who receives the touches, whether a drag is on, and the point of
 * the previous event.
 */
public class TouchTracker {
    public Listener listener;
    public boolean tracking;
    public final PointF lastPoint = new PointF();

    /**
     * Marks the view whose crop state the touches change.
     */
    public interface Listener {
    }
}

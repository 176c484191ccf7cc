/*
 * Comparator for android.util.Size values; it takes a CameraSession in its constructor but keeps
 * nothing from it.
 */
package app.overlay.camera;

import android.util.Size;

import java.util.Comparator;

// Orders sizes from largest to smallest, by width and then by height
public class SizeComparator implements Comparator {
    public SizeComparator(CameraSession helper) {}

    @Override
    public int compare(Object first, Object second) {
        Size o1 = (Size) first;
        Size o2 = (Size) second;
        if (o1.getWidth() > o2.getWidth())
            return -1;
        else if (o1.getWidth() < o2.getWidth())
            return 1;
        else {
            // Equal widths fall back to height, and equal heights also return 1, so no pair
            // compares as 0; for example 1920x1080 against 1280x720 gives -1.
            if (o1.getHeight() > o2.getHeight()) {

                return -1;
            } else {
                return 1;
            }
        }
    }
}

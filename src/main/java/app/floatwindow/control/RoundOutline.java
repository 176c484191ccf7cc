/*
 * Gives a view a rounded-rectangle outline with a fixed corner radius. The outline's size comes
 * from the part of the view currently visible on screen, anchored at the view's own top-left
 * corner.
 */
package app.floatwindow.control;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import kotlin.jvm.internal.Intrinsics;

public final class RoundOutline extends ViewOutlineProvider {
    public final float radius;

    public RoundOutline(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // A null view or outline is rejected through the Kotlin null-check helper, which throws.
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        } else if (outline != null) {
            Rect r = new Rect();
            view.getGlobalVisibleRect(r);
            // Only the visible width and height are kept, so a view with 200 of 300 pixels visible
            // gets a 200-wide outline.
            outline.setRoundRect(new Rect(0, 0, (r.right - r.left) - 0, (r.bottom - r.top) - 0), this.radius);
        } else {
            Intrinsics.checkNotNullParameter(null, "outline");
            throw null;
        }
    }
}

/*
 * Contract for what ScrollRunnable drives: it reports each scroll step, ends the scroll, and posts
 * or removes the per-frame runnable.
 */
package app.floatwindow.control;

import android.content.Context;

public interface ScrollTarget {
    Context getContext();

    void finishScroll();

    void onScrollMoved(int prevX, int prevY, int currX, int currY);

    boolean postFrame(Runnable runnable);

    boolean removeFrame(Runnable runnable);
}

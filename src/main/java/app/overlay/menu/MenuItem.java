/*
 * Describes one menu entry: a required icon drawable, a background resource id and a callback that
 * may be null.
 */
package app.overlay.menu;

import android.graphics.drawable.Drawable;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class MenuItem {
    public Drawable drawable;
    public Function0<Unit> callback;
    public int backgroundRes;

    public MenuItem(Drawable mDrawable, int backgroundRes, Function0<Unit> callback) {
        // A null drawable throws through the Kotlin null-check helper before any field is set.
        if (mDrawable != null) {
            this.drawable = mDrawable;
            this.backgroundRes = backgroundRes;
            this.callback = callback;
        } else {
            Intrinsics.checkNotNullParameter(null, "mDrawable");
            throw null;
        }
    }
}

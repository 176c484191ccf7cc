package app.overlay.menu;

import android.graphics.drawable.Drawable;

import v.k;
import v.p.c.i;

public final class MenuItem {
    public Drawable drawable;
    public v.p.b.a<k> callback;
    public int position;

    public MenuItem(Drawable mDrawable, int position, v.p.b.a<k> callback) {
        // A drawable is required. The callback may be null, and MenuRunnable then does nothing.
        if (mDrawable != null) {
            this.drawable = mDrawable;
            this.position = position;
            this.callback = callback;
        } else {
            i.a("mDrawable");
            throw null;
        }
    }
}

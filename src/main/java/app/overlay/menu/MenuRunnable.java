/*
 * Runs the menu's pending callback, if there is one, then clears it so a later run does nothing.
 */
package app.overlay.menu;

import com.bralarex.luping.ui.view.floatwindow.menu.FloatMenu;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MenuRunnable implements Runnable {
    public final FloatMenu menu;

    public MenuRunnable(FloatMenu floatMenu) {
        this.menu = floatMenu;
    }

    @Override
    public final void run() {
        Function0<Unit> callback = this.menu.pendingCallback;
        if (callback != null) {
            // Cleared only after invoking, so a callback that throws stays pending.
            callback.invoke();
            this.menu.pendingCallback = null;
        }
    }
}

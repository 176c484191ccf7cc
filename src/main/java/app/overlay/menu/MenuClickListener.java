/*
 * Handles a click on one floating-menu item. Unless the menu layout is animating, it closes the
 * menu and stores the item's callback as the menu's pending callback. It reports every click to
 * the analytics helper.
 */
package app.overlay.menu;

import android.view.View;

import com.bralarex.luping.ui.view.floatwindow.menu.FloatMenu;
import com.bralarex.luping.ui.view.floatwindow.menu.MenuLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.jvm.internal.Intrinsics;

public final class MenuClickListener implements View.OnClickListener {
    public final FloatMenu menu;
    public final MenuItem item;

    public MenuClickListener(FloatMenu menu, MenuItem item) {
        this.menu = menu;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View view) {
        FloatMenu floatMenu = this.menu;
        MenuLayout menuLayout = floatMenu.menuLayout;
        // A missing menu layout throws; clicks during animation change nothing but are still
        // tracked.
        if (menuLayout == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (!menuLayout.animating) {
            floatMenu.close();
            // The callback is not run here; it waits in pendingCallback until MenuRunnable invokes
            // and clears it.
            floatMenu.pendingCallback = item.callback;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

/*
 * Passes false to the owner consumer on every page scroll-state change and on every page
 * selection, so both events trigger the same lifecycle update.
 */
package app.fragmentpager;

import androidx.core.util.Consumer;
import androidx.viewpager2.widget.ViewPager2;

public class FragmentPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    // Stands for androidx's private FragmentMaxLifecycleEnforcer.updateFragmentMaxLifecycle.
    public final Consumer<Boolean> owner;

    public FragmentPageChangeCallback(Consumer<Boolean> parent) {
        owner = parent;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        owner.accept(false);
    }

    @Override
    public void onPageSelected(int position) {
        // Selection sends the same flag as a scroll-state change, so the owner cannot tell the two
        // events apart.
        owner.accept(false);
    }
}

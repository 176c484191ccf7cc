/*
 * Carries an adapter, one fragment and the FrameLayout that holds it into a FragmentManager
 * lifecycle callback, keeping all three in final fields that the constructor sets once.
 */
package app.fragmentpager;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class FragmentPlaceholder extends FragmentManager.FragmentLifecycleCallbacks {
    public final FragmentStateAdapter adapter;
    public final Fragment fragment;
    public final FrameLayout layout;

    public FragmentPlaceholder(FragmentStateAdapter adapter, Fragment fragment,
                               FrameLayout layout) {
        this.adapter = adapter;
        this.fragment = fragment;
        this.layout = layout;
    }
}

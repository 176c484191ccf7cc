package app.fragmentpager;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import u.k.a.h;

public class FragmentPlaceholder extends h.a {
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

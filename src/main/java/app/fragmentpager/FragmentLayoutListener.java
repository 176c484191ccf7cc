package app.fragmentpager;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.adapter.FragmentViewHolder;

public class FragmentLayoutListener implements View.OnLayoutChangeListener {
    public final FragmentStateAdapter adapter;
    public final FrameLayout container;
    public final FragmentViewHolder holder;

    public FragmentLayoutListener(FragmentStateAdapter adapter, FrameLayout container, FragmentViewHolder holder) {
        this.adapter = adapter;
        this.container = container;
        this.holder = holder;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        // Runs once, as soon as the container has been attached to a parent.
        if (container.getParent() != null) {
            container.removeOnLayoutChangeListener(this);
            // placeFragmentInViewHolder is private to androidx; onViewAttachedToWindow runs it (then gcFragments).
            adapter.onViewAttachedToWindow(holder);
        }
    }
}

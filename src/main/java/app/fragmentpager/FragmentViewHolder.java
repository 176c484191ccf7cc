package app.fragmentpager;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import u.h.i.r_2;

/**
 * Holds the {@link FrameLayout} container of one page of a
 * {@link androidx.viewpager2.adapter.FragmentStateAdapter}.
 */
public final class FragmentViewHolder extends RecyclerView.ViewHolder {

    public FragmentViewHolder(FrameLayout container) {
        super(container);
    }

    public static FragmentViewHolder create(ViewGroup parent) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        );
        container.setId(r_2.a());
        container.setSaveEnabled(false);
        return new FragmentViewHolder(container);
    }
}

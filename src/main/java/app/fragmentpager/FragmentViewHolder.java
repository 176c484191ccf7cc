/*
 * Builds the holder for one pager page: a new FrameLayout that fills its parent gets a generated
 * id, has state saving turned off and becomes the holder's item view.
 */
package app.fragmentpager;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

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
        // ViewCompat hands out a fresh id for each call, so no two page containers share an id.
        container.setId(ViewCompat.generateViewId());
        // With saving disabled, the framework neither stores nor restores this container's view
        // state.
        container.setSaveEnabled(false);
        return new FragmentViewHolder(container);
    }
}

package app.fragmentpager;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

// FragmentStateAdapter's DataSetChangeObserver and FragmentMaxLifecycleEnforcer are private to
// androidx: the public observer type stands for the first, a Consumer of updateFragmentMaxLifecycle's
// flag for the second.
public class FragmentDataObserver extends RecyclerView.AdapterDataObserver {
    public final Consumer<Boolean> owner;

    public FragmentDataObserver(Consumer<Boolean> parent) {
        this.owner = parent;
    }

    @Override
    public void onChanged() {
        owner.accept(true);
    }
}

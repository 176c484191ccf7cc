package app.fragmentpager;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public class FragmentDataObserver extends FragmentStateAdapter.a {
    public final FragmentStateAdapter.b owner;

    public FragmentDataObserver(FragmentStateAdapter.b parent) {
        super(null);
        this.owner = parent;
    }

    @Override
    public void onChanged() {
        owner.a(true);
    }
}

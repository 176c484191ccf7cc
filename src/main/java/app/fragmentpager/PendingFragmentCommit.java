package app.fragmentpager;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public class PendingFragmentCommit implements Runnable {
    public final FragmentStateAdapter adapter;


    public PendingFragmentCommit(FragmentStateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.g = false;
        adapter.b();
    }
}

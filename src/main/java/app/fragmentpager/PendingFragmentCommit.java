package app.fragmentpager;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public class PendingFragmentCommit implements Runnable {
    public final FragmentStateAdapter adapter;


    public PendingFragmentCommit(FragmentStateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Ending the grace period (mIsInGracePeriod = false, then gcFragments()) reaches members
        // private to androidx's FragmentStateAdapter, with no public stand-in: nothing is done here.
    }
}

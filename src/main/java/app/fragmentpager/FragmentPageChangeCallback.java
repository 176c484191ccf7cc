package app.fragmentpager;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

public class FragmentPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final FragmentStateAdapter.b owner;

    public FragmentPageChangeCallback(FragmentStateAdapter.b parent) {
        owner = parent;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        owner.a(false);
    }

    @Override
    public void onPageSelected(int position) {
        owner.a(false);
    }
}

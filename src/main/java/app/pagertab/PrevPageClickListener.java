/*
 * Click handler that moves the ViewPager holding the tab strip back by one page.
 */
package app.pagertab;

import android.view.View;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

public class PrevPageClickListener implements View.OnClickListener {
    public final PagerTabStrip tabStrip;

    public PrevPageClickListener(PagerTabStrip pagerTabStrip) {
        this.tabStrip = pagerTabStrip;
    }

    @Override
    public void onClick(View v) {
        // The strip's pager (mPager, package-private) is its parent.
        ViewPager pager = (ViewPager) tabStrip.getParent();
        // The cast needs the strip's parent to be a ViewPager. On page 0 this asks for -1, which
        // ViewPager clamps back to 0.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }
}

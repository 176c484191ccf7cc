package app.pagertab;

import android.view.View;

import androidx.viewpager.widget.PagerTabStrip;

public class NextPageClickListener implements View.OnClickListener {
    public final PagerTabStrip tabStrip;

    public NextPageClickListener(PagerTabStrip pagerTabStrip) {
        this.tabStrip = pagerTabStrip;
    }

    @Override
    public void onClick(View v) {
        tabStrip.c.setCurrentItem(tabStrip.c.getCurrentItem() + 1);
    }
}

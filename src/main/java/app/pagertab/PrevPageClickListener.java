package app.pagertab;

import android.view.View;

import androidx.viewpager.widget.PagerTabStrip;

public class PrevPageClickListener implements View.OnClickListener {
    public final PagerTabStrip tabStrip;

    public PrevPageClickListener(PagerTabStrip pagerTabStrip) {
        this.tabStrip = pagerTabStrip;
    }

    @Override
    public void onClick(View v) {
        tabStrip.c.setCurrentItem(tabStrip.c.getCurrentItem() - 1);
    }
}

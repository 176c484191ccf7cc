/*
 * Tab click listener that sends the tapped home tab's title to the tracker as a show event.
 */
package app.account.ui;

import app.ui.layout.MessageUtil;

import com.bralarex.luping.R;
import com.bralarex.luping.ui.page.HomeActivity;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabView;

import app.util.CommonUtils;

public final class TabTitleListener implements QMUIBasicTabSegment.OnTabClickListener {
    public final HomeActivity activity;

    @Override
    public final boolean onTabClick(QMUITabView tabView, int index) {
        int titleRes;
        // Index 0 maps to the record title and index 1 to the library title. Any other index,
        // including a third tab, uses the me title.
        switch (index) {
            case 0:
                titleRes = R.string.tab_record;
                break;
            case 1:
                titleRes = R.string.tab_library;
                break;
            default:
                titleRes = R.string.tab_me;
        }

        String title = MessageUtil.getString(this.activity, titleRes);
        CommonUtils.getTracker().trackShow(title);
        // Returning false does not claim the click.
        return false;
    }

    public TabTitleListener(HomeActivity activity) {
        super();
        this.activity = activity;
    }
}

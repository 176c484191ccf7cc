package app.account.ui;

import app.ui.layout.MessageUtil;

import com.bralarex.luping.ui.page.HomeActivity;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabView;

import app.util.CommonUtils;

public final class TabTitleListener implements QMUIBasicTabSegment.OnTabClickListener {
    public final HomeActivity activity;

    @Override
    public final boolean onTabClick(QMUITabView tabView, int index) {
        int titleRes;
        switch (index) {
            case 0:
                titleRes = 2131689799;
                break;
            case 1:
                titleRes = 2131689800;
                break;
            default:
                titleRes = 2131689798;
        }

        String title = MessageUtil.getString(this.activity, titleRes);
        CommonUtils.getTracker().trackShow(title);
        return false;
    }

    public TabTitleListener(HomeActivity activity) {
        super();
        this.activity = activity;
    }
}

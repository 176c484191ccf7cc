/*
 * Builds the home screen's library page: a top bar with a title and a membership button, plus a
 * two-page ViewPager2 bound to a two-tab segment. onViewCreated does all of the wiring once
 * onCreateView has inflated the layout. Tabs are added in the adapter's position order, so tab 0
 * shows the video library and tab 1 the screenshot library. The membership button runs
 * checkLoginAndPay, which either opens a login page or refreshes membership and lets
 * PayResultListener choose the next screen.
 */
package app.account.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.nav.PageNavigator;
import app.library.ScreenshotLibFragment;
import app.library.VideoLibFragment;
import com.app.recorder.base.SimpleFragment;
import app.membership.MembershipManager;
import app.ui.layout.MessageUtil;

import com.bralarex.luping.R;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;
import app.view.ViewUtils;

public final class HomeFragment extends SimpleFragment {
    public QMUITopBar topBar;
    public ViewPager2 viewPager;
    public QMUITabSegment2 tabSegment;

    /**
     * Serves exactly two pages. This count must match the number of tabs added in onViewCreated,
     * or the tab segment and the pager fall out of step.
     */
    public static final class HomePagerAdapter extends FragmentStateAdapter {

        public HomePagerAdapter(Fragment fragment) {
            super(fragment.getChildFragmentManager(), fragment.getLifecycle());
        }

        @Override
        public Fragment createFragment(int position) {
            // Position 0 maps to the video page. Every other position maps to the screenshot page,
            // and with a count of 2 that means only position 1.
            return position == 0 ? new VideoLibFragment() : new ScreenshotLibFragment();
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    /**
     * A logged-in user gets a membership refresh, and PayResultListener turns its result into a
     * screen change. Anyone else is sent to the membership login page.
     */
    public static final void checkLoginAndPay(HomeFragment fragment) {
        if (CommonUtils.getUserDao().isLoggedIn()) {
            MembershipManager.getInstance().refresh(new PayResultListener(fragment));
        } else {
            new PageNavigator().openVipLogin();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // the visible frame's top is used to push the top bar below the status bar
        Rect frame = new Rect();
        // Each link of activity, window and decor view is checked. If any link is missing, the
        // rect stays empty and frame.top is 0, so the top bar gets no extra margin.
        Activity activity = this.getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.getWindowVisibleDisplayFrame(frame);
                }
            }
        }
        View topBarView = view.findViewById(R.id.topbar);
        QMUITopBar bar = this.topBar = (QMUITopBar) topBarView;
        int topBarHeight = ViewUtils.dip(this, 60);
        // The bar is full width (-1 is MATCH_PARENT) and 60 dp tall. Its top margin equals the
        // visible frame's top, so a frame top of 72 px gives a 72 px margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, topBarHeight);
        params.topMargin = frame.top;
        bar.setLayoutParams(params);
        this.topBar.setTitle("视频库");
        // The button goes on the left with the given drawable and id. A tap is first tracked, then
        // logged, then routed to checkLoginAndPay, and last reported to Sensors Data.
        ImageButton vipButton = this.topBar.addLeftImageButton(R.drawable.ic_top_vip, true, R.id.btn_top_vip);
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                CommonUtils.getTracker().trackTap("页面左上角");
                CommonUtils.log("HomeActivity", "vip购买");
                checkLoginAndPay(HomeFragment.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        });
        View pagerView = view.findViewById(R.id.view_pager);
        (this.viewPager = (ViewPager2) pagerView).setUserInputEnabled(false);
        this.viewPager.setAdapter(new HomePagerAdapter(this));
        // Passing false jumps to the first page with no scroll animation.
        this.viewPager.setCurrentItem(0, false);
        View tabView = view.findViewById(R.id.link_tab);
        // One builder is reused for both tabs. Colours and text size are set once, and only the
        // text changes before each build.
        QMUITabBuilder tabBuilder = (this.tabSegment = (QMUITabSegment2) tabView).tabBuilder();
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        int normalColor = MessageUtil.getColor(this, R.color.tab_text_normal);
        tabBuilder.setNormalColor(normalColor);
        int selectedColor = ContextCompat.getColor(CommonUtils.requireApplication(this), R.color.color_accent);
        tabBuilder.setSelectColor(selectedColor);
        // Normal and selected text are both 14 dp, so a label does not resize when it is selected.
        int normalTextSize = CommonUtils.dpToPx(14);
        int selectedTextSize = CommonUtils.dpToPx(14);
        tabBuilder.setTextSize(normalTextSize, selectedTextSize);
        tabBuilder.setText(MessageUtil.getString(this, R.string.lib_tab_video));
        QMUITab firstTab = tabBuilder.build(getContext());
        this.tabSegment.addTab(firstTab);
        tabBuilder.setText(MessageUtil.getString(this, R.string.lib_tab_screenshot));
        QMUITab secondTab = tabBuilder.build(getContext());
        this.tabSegment.addTab(secondTab);
        this.tabSegment.setMode(QMUITabSegment2.MODE_FIXED);
        Drawable indicatorDrawable = MessageUtil.getDrawable(this, R.drawable.tab_indicator);
        // A missing indicator drawable fails straight away with NullPointerException, because the
        // QMUITabIndicator is built from it.
        if (indicatorDrawable == null) {
            throw new NullPointerException();
        }
        this.tabSegment.setIndicator(new QMUITabIndicator(indicatorDrawable, false, false, R.attr.app_skin_tab_indicator_color));
        // The added tabs are applied before the segment is bound to the pager on the next line.
        this.tabSegment.notifyDataChanged();
        this.tabSegment.setupWithViewPager(this.viewPager);
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

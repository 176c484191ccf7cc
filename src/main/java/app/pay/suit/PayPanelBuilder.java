/*
 * Builds the normal VIP panel inside a given FrameLayout. The panel is a vertical layout with two
 * white blocks: first a horizontally scrolling suit row that starts empty, with a device tip under
 * it, then a privilege block with a title and two rows of privilege items. Each child is created
 * on its parent's context, configured and added, and only then given layout params of its parent's
 * type. The builder writes two fields on the CommonPayAct it holds: the empty item row and the
 * whole panel, so the act can reach both later.
 */
package app.pay.suit;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.view.ViewUtils;
import app.ui.ViewHelper;
import app.util.CommonUtils;
import com.bralarex.luping.R;
import com.bralarex.luping.ui.page.pay.CommonPayAct;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._HorizontalScrollView;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;

/**
 * Kotlin one-argument lambda whose invoke receives the FrameLayout to build into. Each call builds
 * a new panel and overwrites both act fields.
 */
public final class PayPanelBuilder extends Lambda<Unit> implements Function1<_FrameLayout, Unit> {
    /**
     * Activity that receives the built views and supplies the privilege item builders.
     */
    public final CommonPayAct payAct;

    @Override
    public Unit invoke(_FrameLayout receiver) {
        CommonPayAct act = this.payAct;
        // panelView and panelLayout are the same object, and the View reference is the one added
        // to receiver at the end.
        View panelView = (View) ViewHelper.invokeWithContext(receiver, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());
        _LinearLayout panelLayout = (_LinearLayout) panelView;
        // With the MATCH_PARENT height set at the end, this centres the two blocks vertically when
        // together they are shorter than the receiver.
        panelLayout.setGravity(Gravity.CENTER_VERTICAL);

        _LinearLayout suitsBlock = (_LinearLayout) ViewHelper.invokeWithContext(panelLayout, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());
        // There is no bottom padding because the tip's bottom margin supplies the space below this
        // block's content.
        suitsBlock.setPadding(CommonUtils.dpToPxWidth(16), CommonUtils.dpToPxWidth(25), CommonUtils.dpToPxWidth(16), 0);
        suitsBlock.setBackgroundColor(Color.WHITE);

        // Horizontally scrolling row that receives the suit items
        _HorizontalScrollView suitsScroll = (_HorizontalScrollView) ViewHelper.invokeWithContext(suitsBlock, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getHORIZONTAL_SCROLL_VIEW());
        Function1<Context, _LinearLayout> linearLayoutFactory = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT();
        Context context = suitsScroll.getContext();
        // The row is made straight from the LINEAR_LAYOUT factory with the scroll view's context,
        // and is added by hand two lines below.
        _LinearLayout suitsLayout = linearLayoutFactory.invoke(context);
        // Stored on the act while it is still empty; the act keeps this reference so suit items
        // can be placed in it after the build.
        this.payAct.normalVipItemsLayout = suitsLayout;
        // A HorizontalScrollView takes only one direct child, so every item has to go into this
        // single row and not into the scroll view itself.
        suitsScroll.addView(suitsLayout);
        suitsBlock.addView(suitsScroll);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. LinearLayout params are needed because
        // suitsBlock is a LinearLayout.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -2);
        scrollParams.topMargin = ViewHelper.dip(suitsBlock, "context", 0);
        suitsScroll.setLayoutParams(scrollParams);

        TextView tipView = (TextView) ViewHelper.invokeWithContext(suitsBlock, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        CommonUtils.setTextSize(tipView, 13);
        // An eight-digit colour is read as AARRGGBB, so the alpha of 0x70 (112 of 255, about 44%
        // opaque) greys the tip.
        tipView.setTextColor(Color.parseColor("#701A1B20"));
        tipView.setText("* 设备含安卓/iOS/Win/Mac多端设备，可随时切换");
        tipView.getPaint().setFakeBoldText(false);
        suitsBlock.addView(tipView);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(-2, -2);
        tipParams.topMargin = ViewHelper.dip(suitsBlock, "context", 20);
        tipParams.bottomMargin = ViewHelper.dip(suitsBlock, "context", 20);
        tipView.setLayoutParams(tipParams);
        panelLayout.addView(suitsBlock);
        ViewHelper.applyLayoutSize(-1, -2, suitsBlock);

        // VIP privileges: a title and two rows of three items
        _LinearLayout privilegeBlock = (_LinearLayout) ViewHelper.invokeWithContext(panelLayout, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());
        ViewUtils.setBackgroundColor(privilegeBlock, Color.WHITE);
        privilegeBlock.setPadding(CommonUtils.dpToPxWidth(16), CommonUtils.dpToPxWidth(25), CommonUtils.dpToPxWidth(16), CommonUtils.dpToPxWidth(25));
        // Invoked before either row is created, so anything it adds to privilegeBlock comes above
        // the rows in the vertical order.
        new BenefitTitleLayout("VIP专属特权").invoke(privilegeBlock);

        // A plain LinearLayout is horizontal by default, so the items invoked on it sit side by
        // side.
        _LinearLayout firstRow = (_LinearLayout) ViewHelper.invokeWithContext(privilegeBlock, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        // Each createPrivilegeItem call returns a builder that is invoked at once with the row as
        // receiver. The call order sets the left-to-right order.
        this.payAct.createPrivilegeItem("手机/电脑多端通用", R.drawable.ic_privilege_multi_device).invoke(firstRow);
        this.payAct.createPrivilegeItem("HD高清录屏", R.drawable.ic_privilege_hd).invoke(firstRow);
        this.payAct.createPrivilegeItem("录制不限时长", R.drawable.ic_privilege_no_time_limit).invoke(firstRow);
        privilegeBlock.addView(firstRow);
        LinearLayout.LayoutParams firstRowParams = new LinearLayout.LayoutParams(-1, -2);
        firstRowParams.topMargin = ViewHelper.dip(privilegeBlock, "context", 20);
        firstRow.setLayoutParams(firstRowParams);

        _LinearLayout secondRow = (_LinearLayout) ViewHelper.invokeWithContext(privilegeBlock, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        this.payAct.createPrivilegeItem("高清参数设置", R.drawable.ic_privilege_hd_settings).invoke(secondRow);
        this.payAct.createPrivilegeItem("支持视频分享", R.drawable.ic_privilege_share).invoke(secondRow);
        this.payAct.createPrivilegeItem("无限制导出", R.drawable.ic_privilege_export).invoke(secondRow);
        privilegeBlock.addView(secondRow);
        LinearLayout.LayoutParams secondRowParams = new LinearLayout.LayoutParams(-1, -2);
        secondRowParams.topMargin = ViewHelper.dip(privilegeBlock, "context", 20);
        secondRow.setLayoutParams(secondRowParams);

        panelLayout.addView(privilegeBlock);
        LinearLayout.LayoutParams privilegeParams = new LinearLayout.LayoutParams(-1, -2);
        // The margins of 10 above and below separate this block from the suits block and from the
        // bottom of the panel.
        privilegeParams.topMargin = ViewHelper.dip(panelLayout, "context", 10);
        privilegeParams.bottomMargin = ViewHelper.dip(panelLayout, "context", 10);
        privilegeBlock.setLayoutParams(privilegeParams);

        receiver.addView(panelView);
        // The receiver is a FrameLayout, so the panel needs FrameLayout params here; it fills the
        // receiver in both directions.
        panelLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // act and this.payAct are the same reference. The panel is handed to the act only after it
        // is fully built and attached.
        act.normalVipLayout = panelLayout;
        return Unit.INSTANCE;
    }

    public PayPanelBuilder(CommonPayAct payAct) {
        // Arity 1 for the Kotlin Lambda base, matching Function1.
        super(1);
        this.payAct = payAct;
    }
}

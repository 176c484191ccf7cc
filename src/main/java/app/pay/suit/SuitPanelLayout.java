/*
 * Builds the super-member panel inside a FrameLayout and hands its key containers to the activity.
 * invoke creates a vertical root holding two white panels. The first wraps an empty, horizontally
 * scrolling items row. The second holds a BenefitTitleLayout heading, an empty privileges list and
 * a tip text. The items row, privileges list, tip view and root are stored in act's
 * superVipItemsLayout, superPrivilegesLayout, superVipTipView and superVipLayout fields. Nothing
 * is put into the two containers here, so filling them goes through those fields.
 */
package app.pay.suit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralarex.luping.ui.page.pay.CommonPayAct;

import app.util.CommonUtils;
import app.view.ViewUtils;

import org.jetbrains.anko._FrameLayout;
import org.jetbrains.anko._HorizontalScrollView;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SuitPanelLayout extends Lambda implements Function1 {
    /**
     * act must be non-null when invoke runs, since the four view references are written into its
     * fields.
     */
    public final CommonPayAct act;

    public SuitPanelLayout(CommonPayAct act) {
        super(1);
        this.act = act;
    }

    @Override
    public Object invoke(Object receiver) {
        _FrameLayout frame = (_FrameLayout) receiver;
        if (frame == null) {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
        View rootView = (View) C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(frame.getContext());
        _LinearLayout root = (_LinearLayout) rootView;
        Function1<Context, _LinearLayout> linearLayoutFactory = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY();
        if (root == null) {
            Intrinsics.checkNotNullParameter(null, "manager");
            throw null;
        }
        View itemsPanelView = (View) linearLayoutFactory.invoke(root.getContext());
        _LinearLayout itemsPanel = (_LinearLayout) itemsPanelView;
        // Padding order is left, top, right, bottom: 16 at the sides and 25 above and below,
        // converted by dpToPxWidth.
        itemsPanel.setPadding(CommonUtils.dpToPxWidth(16), CommonUtils.dpToPxWidth(25), CommonUtils.dpToPxWidth(16), CommonUtils.dpToPxWidth(25));
        itemsPanel.setBackgroundColor(Color.WHITE);
        // A HorizontalScrollView accepts only one direct child, so the cards go into a single
        // LinearLayout inside it.
        View scrollView = (View) C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getHORIZONTAL_SCROLL_VIEW().invoke(itemsPanel.getContext());
        ViewGroup scroll = (_HorizontalScrollView) scrollView;
        Function1<Context, _LinearLayout> itemsFactory = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT();
        if (scroll == null) {
            Intrinsics.checkNotNullParameter(null, "manager");
            throw null;
        }
        Context context = scroll.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "manager.context");
        // LINEAR_LAYOUT gives a LinearLayout, which is horizontal by default. Views added to it
        // therefore line up side by side and scroll sideways.
        View itemsView = itemsFactory.invoke(context);
        _LinearLayout items = (_LinearLayout) itemsView;
        if (items == null) {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
        // The activity's field holds this same object, which is then placed inside the scroll
        // view.
        this.act.superVipItemsLayout = items;
        if (itemsView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        scroll.addView(itemsView);
        if (scrollView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        itemsPanel.addView(scrollView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        // A 0dp top margin adds no space; the gap above the row comes from the panel's 25 top
        // padding.
        layoutParams.topMargin = DimensionsKt.dip(itemsPanel.getContext(), 0);
        scrollView.setLayoutParams(layoutParams);
        if (itemsPanelView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        root.addView(itemsPanelView);
        // -1, -1 makes the items panel match the root's width and height.
        itemsPanelView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        View privilegesPanelView = (View) C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(root.getContext());
        _LinearLayout privilegesPanel = (_LinearLayout) privilegesPanelView;
        ViewUtils.setBackgroundColor(privilegesPanel, Color.WHITE);
        privilegesPanel.setPadding(CommonUtils.dpToPxWidth(16), CommonUtils.dpToPxWidth(25), CommonUtils.dpToPxWidth(16), CommonUtils.dpToPxWidth(25));
        if (this.act == null) {
            throw null;
        }
        // The heading row is built straight into the privileges panel, so it comes first, above
        // the privileges list and the tip.
        new BenefitTitleLayout("示例超级会员特权").invoke(privilegesPanel);
        View privilegesView = (View) C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(privilegesPanel.getContext());
        _LinearLayout privileges = (_LinearLayout) privilegesView;
        if (privileges == null) {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
        this.act.superPrivilegesLayout = privileges;
        if (privilegesView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        privilegesPanel.addView(privilegesView);
        privilegesView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        View tipView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(privilegesPanel.getContext());
        TextView tipText = (TextView) tipView;
        CommonUtils.setTextSize(tipText, 13);
        tipText.setTextColor(Color.parseColor("#757883"));
        tipText.setText("温馨提示：原有录屏终身会员权益保持不变，超级会员权益将直充至您登录的账号内，可前往相关产品登录查看，标注⭐️的软件购买成功后，需联系客服领取！官网：www.brand.example");
        TextPaint paint = tipText.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(paint, "paint");
        // Fake bold is switched off explicitly, so the tip reads as plain body text.
        paint.setFakeBoldText(false);
        if (tipView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        privilegesPanel.addView(tipView);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(-2, -2);
        // 20dp above and below set the tip apart from the privileges list and from the panel's
        // bottom padding.
        tipParams.topMargin = DimensionsKt.dip(privilegesPanel.getContext(), 20);
        tipParams.bottomMargin = DimensionsKt.dip(privilegesPanel.getContext(), 20);
        tipText.setLayoutParams(tipParams);
        this.act.superVipTipView = tipText;
        if (privilegesPanelView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        root.addView(privilegesPanelView);
        LinearLayout.LayoutParams privilegesParams = new LinearLayout.LayoutParams(-1, -2);
        // The 10dp top and bottom margins separate the privileges panel from the items panel and
        // from the root's bottom edge.
        privilegesParams.topMargin = DimensionsKt.dip(root.getContext(), 10);
        privilegesParams.bottomMargin = DimensionsKt.dip(root.getContext(), 10);
        privilegesPanelView.setLayoutParams(privilegesParams);
        if (rootView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        frame.addView(rootView);
        LinearLayout rootLayout = (LinearLayout) rootView;
        // The frame is the parent here, so FrameLayout params are needed; -1, -1 fills it.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.act.superVipLayout = rootLayout;
        return Unit.INSTANCE;
    }
}

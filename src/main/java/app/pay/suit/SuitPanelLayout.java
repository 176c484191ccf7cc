package app.pay.suit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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

/**
 * Builds the super-member panel: a white, horizontally scrolling strip for suit items, then a
 * white privileges block with a heading, a list container and a tip. The key containers are stored
 * on the activity.
 */
public final class SuitPanelLayout extends Lambda implements Function1 {
    public final CommonPayAct act;

    public SuitPanelLayout(CommonPayAct commonPayAct) {
        super(1);
        this.act = commonPayAct;
    }

    @Override
    public Object invoke(Object o) {
        _FrameLayout _framelayout = (_FrameLayout) o;
        if (_framelayout == null) {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
        CommonPayAct commonPayAct = this.act;
        View rootView = (View) C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(_framelayout.getContext());
        _LinearLayout _linearlayout = (_LinearLayout) rootView;
        Function1<Context, _LinearLayout> linearLayoutFactory = C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY();
        if (_linearlayout == null) {
            Intrinsics.checkNotNullParameter(null, "manager");
            throw null;
        }
        View itemsPanelView = (View) linearLayoutFactory.invoke(_linearlayout.getContext());
        _LinearLayout _linearlayout2 = (_LinearLayout) itemsPanelView;
        // Padding is 16 at the sides and 25 at top and bottom, each scaled by dpToPxWidth.
        _linearlayout2.setPadding(CommonUtils.dpToPxWidth(16), CommonUtils.dpToPxWidth(25), CommonUtils.dpToPxWidth(16), CommonUtils.dpToPxWidth(25));
        // -1 as a colour int is opaque white (0xFFFFFFFF).
        _linearlayout2.setBackgroundColor(-1);
        View scrollView = (View) C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getHORIZONTAL_SCROLL_VIEW().invoke(_linearlayout2.getContext());
        ViewGroup _horizontalscrollview = (_HorizontalScrollView) scrollView;
        Function1<Context, _LinearLayout> itemsFactory = C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT();
        if (_horizontalscrollview == null) {
            Intrinsics.checkNotNullParameter(null, "manager");
            throw null;
        }
        Context context = _horizontalscrollview.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "manager.context");
        View itemsView = itemsFactory.invoke(context);
        _LinearLayout _linearlayout3 = (_LinearLayout) itemsView;
        CommonPayAct commonPayAct2 = this.act;
        if (_linearlayout3 == null) {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
        // The activity keeps the inner row, not the scroll view. A HorizontalScrollView accepts
        // only one direct child, so items must be added to this row.
        commonPayAct2.superVipItemsLayout = _linearlayout3;
        if (itemsView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        _horizontalscrollview.addView(itemsView);
        if (scrollView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        _linearlayout2.addView(scrollView);
        View horizontalScrollView = (HorizontalScrollView) scrollView;
        // The scroll view spans the full width and wraps its height; the top margin is 0.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = DimensionsKt.dip(_linearlayout2.getContext(), 0);
        horizontalScrollView.setLayoutParams(layoutParams);
        if (itemsPanelView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        _linearlayout.addView(itemsPanelView);
        itemsPanelView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        View privilegesPanelView = (View) C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(_linearlayout.getContext());
        _LinearLayout _linearlayout6 = (_LinearLayout) privilegesPanelView;
        ViewUtils.setBackgroundColor(_linearlayout6, -1);
        // Same padding as the items block, so both white blocks line up.
        _linearlayout6.setPadding(CommonUtils.dpToPxWidth(16), CommonUtils.dpToPxWidth(25), CommonUtils.dpToPxWidth(16), CommonUtils.dpToPxWidth(25));
        if (this.act == null) {
            throw null;
        }
        // The heading is added before the list and the tip, so it appears above them.
        new BenefitTitleLayout("示例超级会员特权").invoke(_linearlayout6);
        View privilegesView = (View) C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(_linearlayout6.getContext());
        _LinearLayout _linearlayout7 = (_LinearLayout) privilegesView;
        CommonPayAct commonPayAct3 = this.act;
        if (_linearlayout7 == null) {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
        // The privileges container is stored empty; nothing is added to it here.
        commonPayAct3.superPrivilegesLayout = _linearlayout7;
        if (privilegesView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        _linearlayout6.addView(privilegesView);
        privilegesView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        CommonPayAct commonPayAct4 = this.act;
        View tipView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(_linearlayout6.getContext());
        TextView textView = (TextView) tipView;
        CommonUtils.setTextSize(textView, 13);
        textView.setTextColor(Color.parseColor("#757883"));
        textView.setText("温馨提示：原有录屏终身会员权益保持不变，超级会员权益将直充至您登录的账号内，可前往相关产品登录查看，标注⭐️的软件购买成功后，需联系客服领取！官网：www.brand.example");
        TextPaint paint = textView.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(paint, "paint");
        paint.setFakeBoldText(false);
        if (tipView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        _linearlayout6.addView(tipView);
        TextView textView2 = (TextView) tipView;
        // A margin of 20 above and below separates the tip from the list and from the block's
        // bottom edge.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.topMargin = DimensionsKt.dip(_linearlayout6.getContext(), 20);
        layoutParams2.bottomMargin = DimensionsKt.dip(_linearlayout6.getContext(), 20);
        textView2.setLayoutParams(layoutParams2);
        commonPayAct4.superVipTipView = textView2;
        if (privilegesPanelView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        _linearlayout.addView(privilegesPanelView);
        View linearLayout3 = (LinearLayout) privilegesPanelView;
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        // A margin of 10 above and below separates the two white blocks.
        layoutParams3.topMargin = DimensionsKt.dip(_linearlayout.getContext(), 10);
        layoutParams3.bottomMargin = DimensionsKt.dip(_linearlayout.getContext(), 10);
        linearLayout3.setLayoutParams(layoutParams3);
        if (rootView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        _framelayout.addView(rootView);
        LinearLayout rootLayout = (LinearLayout) rootView;
        // The root fills the frame. It is stored on the activity only after the whole tree is
        // attached.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        commonPayAct.superVipLayout = rootLayout;
        return Unit.INSTANCE;
    }
}

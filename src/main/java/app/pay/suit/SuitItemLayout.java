package app.pay.suit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralarex.luping.data.bo.ProductSuit;
import com.bralarex.luping.ui.page.pay.CommonPayAct;

import app.util.CommonUtils;
import app.view.ViewUtils;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RelativeLayout;
import org.jetbrains.anko.DimensionsKt;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds one selectable suit card and appends it to the given row. Its view references go into a
 * SuitViews holder that is registered with the activity.
 */
public final class SuitItemLayout extends Lambda implements Function1 {
    public final CommonPayAct act;
    public final int index;
    public final ProductSuit suit;

    public SuitItemLayout(CommonPayAct commonPayAct, int i, ProductSuit productSuit) {
        super(1);
        this.act = commonPayAct;
        this.index = i;
        this.suit = productSuit;
    }

    @Override
    public Object invoke(Object o) {
        _LinearLayout _linearlayout = (_LinearLayout) o;
        // A null receiver throws NullPointerException before any view is created.
        if (_linearlayout == null) {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
        SuitViews suitViews = new SuitViews();
        View itemView = (View) C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRELATIVE_LAYOUT().invoke(_linearlayout.getContext());
        _RelativeLayout _relativelayout = (_RelativeLayout) itemView;
        // The listener gets the holder before its fields are assigned further down. They are only
        // complete once this method has returned.
        ViewUtils.onClick(_relativelayout, 0L, new SuitClickListener(this, suitViews), 1);
        View cardView = (View) C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(_relativelayout.getContext());
        _LinearLayout cardLayout = (_LinearLayout) cardView;
        // 17 is Gravity.CENTER, so the name, expiry and price lines stack centred in the card.
        cardLayout.setGravity(17);
        cardLayout.setBackgroundResource(2131165632);
        View nameView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(cardLayout.getContext());
        TextView textView = (TextView) nameView;
        CommonUtils.setTextSize(textView, 14);
        textView.setTextColor(Color.parseColor("#1A1B20"));
        textView.setText(this.suit.getSuit_name());
        TextPaint paint = textView.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(paint, "paint");
        paint.setFakeBoldText(true);
        if (nameView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        cardLayout.addView(nameView);
        nameView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        View expireView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(cardLayout.getContext());
        TextView textView2 = (TextView) expireView;
        CommonUtils.setTextSize(textView2, 12);
        textView2.setTextColor(Color.parseColor("#1A1B20"));
        // A missing "expire_in" entry shows as an empty line instead of failing.
        String str = (String) this.suit.getSuit_info().get("expire_in");
        textView2.setText(str == null ? "" : str);
        if (expireView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        cardLayout.addView(expireView);
        TextView textView3 = (TextView) expireView;
        // Params are set after addView so they replace the parent's defaults. They must be
        // LinearLayout params because the parent is a LinearLayout; -2 is WRAP_CONTENT.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.topMargin = DimensionsKt.dip(cardLayout.getContext(), 6);
        textView3.setLayoutParams(layoutParams);
        // The holder keeps only the expiry, price, original-price views and the card root. The
        // name and currency views are not kept.
        suitViews.expire = textView3;
        View priceRowView = (View) C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(cardLayout.getContext());
        _LinearLayout priceRowLayout = (_LinearLayout) priceRowView;
        Function1<Context, TextView> textViewFactory = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW();
        if (priceRowLayout == null) {
            Intrinsics.checkNotNullParameter(null, "manager");
            throw null;
        }
        View currencyView = (View) textViewFactory.invoke(priceRowLayout.getContext());
        TextView textView5 = (TextView) currencyView;
        CommonUtils.setTextSize(textView5, 12);
        textView5.setTextColor(Color.parseColor("#95582E"));
        // The currency sign is a separate, smaller view, so the price text itself carries no
        // symbol.
        textView5.setText("￥");
        TextPaint paint2 = textView5.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(paint2, "paint");
        paint2.setFakeBoldText(true);
        if (currencyView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        priceRowLayout.addView(currencyView);
        currencyView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        View priceView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(priceRowLayout.getContext());
        TextView textView6 = (TextView) priceView;
        CommonUtils.setTextSize(textView6, 18);
        textView6.setTextColor(Color.parseColor("#95582E"));
        textView6.setText(this.suit.getPrice());
        TextPaint paint3 = textView6.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(paint3, "paint");
        paint3.setFakeBoldText(true);
        if (priceView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        priceRowLayout.addView(priceView);
        TextView textView7 = (TextView) priceView;
        textView7.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        suitViews.price = textView7;
        if (priceRowView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        cardLayout.addView(priceRowView);
        View linearLayout = (LinearLayout) priceRowView;
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.topMargin = DimensionsKt.dip(cardLayout.getContext(), 6);
        linearLayout.setLayoutParams(layoutParams2);
        View originRowView = (View) C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(cardLayout.getContext());
        _LinearLayout originRowLayout = (_LinearLayout) originRowView;
        Function1<Context, TextView> originTextViewFactory = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW();
        if (originRowLayout == null) {
            Intrinsics.checkNotNullParameter(null, "manager");
            throw null;
        }
        View originLabelView = (View) originTextViewFactory.invoke(originRowLayout.getContext());
        TextView textView8 = (TextView) originLabelView;
        CommonUtils.setTextSize(textView8, 11);
        textView8.setTextColor(Color.parseColor("#181818"));
        textView8.setAlpha(0.5f);
        // Fixed label placed before the crossed-out original price.
        textView8.setText("原价");
        if (originLabelView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        originRowLayout.addView(originLabelView);
        TextView textView10 = (TextView) originLabelView;
        textView10.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        suitViews.originPriceLabel = textView10;
        View originPriceView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(originRowLayout.getContext());
        TextView textView9 = (TextView) originPriceView;
        CommonUtils.setTextSize(textView9, 11);
        textView9.setTextColor(Color.parseColor("#181818"));
        textView9.setAlpha(0.5f);
        textView9.setText("￥" + this.suit.getOrigin_price());
        TextPaint paint4 = textView9.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(paint4, "paint");
        // 16 is Paint.STRIKE_THRU_TEXT_FLAG. setFlags replaces the whole flag set rather than
        // adding to it.
        paint4.setFlags(16);
        if (originPriceView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        originRowLayout.addView(originPriceView);
        TextView textView11 = (TextView) originPriceView;
        textView11.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        suitViews.originPrice = textView11;
        if (originRowView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        cardLayout.addView(originRowView);
        View linearLayout3 = (LinearLayout) originRowView;
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        // The original-price line sits 8 below the price row; the earlier lines use 6.
        layoutParams3.topMargin = DimensionsKt.dip(cardLayout.getContext(), 8);
        linearLayout3.setLayoutParams(layoutParams3);
        if (cardView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        _relativelayout.addView(cardView);
        View cardRoot = (LinearLayout) cardView;
        // -1 is MATCH_PARENT, so the card fills the item apart from a top margin of 10 (scaled by
        // dpToPxWidth). That margin lets the badge overlap the card's top edge.
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams4.topMargin = CommonUtils.dpToPxWidth(10);
        cardRoot.setLayoutParams(layoutParams4);
        suitViews.root = cardRoot;
        View recommendView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(_relativelayout.getContext());
        ImageView imageView = (ImageView) recommendView;
        ViewUtils.setImageResource(imageView, 2131165645);
        // The badge shows only when getRecommend() is exactly 1. Otherwise it is GONE (8) and
        // takes no space.
        imageView.setVisibility(this.suit.getRecommend() == 1 ? 0 : 8);
        if (recommendView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        // No RelativeLayout rules are set, so card and badge both sit at the top-left. The badge
        // is added later, so it draws over the card.
        _relativelayout.addView(recommendView);
        View imageView2 = (ImageView) recommendView;
        Context context = _relativelayout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        int height = ViewUtils.dip(context, 22);
        imageView2.setLayoutParams(new RelativeLayout.LayoutParams(-2, height));
        // One holder is appended per built item, in build order.
        act.superSuitViews.add(suitViews);
        if (itemView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        _linearlayout.addView(itemView);
        View itemRoot = (RelativeLayout) itemView;
        // Fixed item size of 150 x 130, scaled by dpToPxWidth. The right margin of 14 spaces
        // neighbouring items in the row.
        int width = CommonUtils.dpToPxWidth(150);
        int itemHeight = CommonUtils.dpToPxWidth(130);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(width, itemHeight);
        layoutParams6.rightMargin = DimensionsKt.dip(_linearlayout.getContext(), 14);
        itemRoot.setLayoutParams(layoutParams6);
        return Unit.INSTANCE;
    }
}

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

/**
 * Builds one selectable suit card and appends it to the given row. Its view references go into a
 * SuitViews holder that is registered with the activity.
 */
public final class SuitItemLayout extends v.p.c.j implements v.p.b.l_2 {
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
            v.p.c.i.a("$receiver");
            throw null;
        }
        SuitViews suitViews = new SuitViews();
        View itemView = (View) c.d.a.a.a.a(_linearlayout, "manager.context", y.a.a.c_2.e_3);
        _RelativeLayout _relativelayout = (_RelativeLayout) itemView;
        // The listener gets the holder before its fields are assigned further down. They are only
        // complete once this method has returned.
        ViewUtils.setClickListener(_relativelayout, 0L, new SuitClickListener(this, suitViews), 1);
        View cardView = (View) c.d.a.a.a.a(_relativelayout, "manager.context", y.a.a.a.a_4);
        _LinearLayout cardLayout = (_LinearLayout) cardView;
        // 17 is Gravity.CENTER, so the name, expiry and price lines stack centred in the card.
        cardLayout.setGravity(17);
        cardLayout.setBackgroundResource(2131165632);
        View nameView = (View) c.d.a.a.a.a(cardLayout, "manager.context", y.a.a.b.g_3);
        TextView textView = (TextView) nameView;
        CommonUtils.setTextSize(textView, 14);
        textView.setTextColor(Color.parseColor("#1A1B20"));
        textView.setText(this.suit.getSuit_name());
        TextPaint paint = textView.getPaint();
        v.p.c.i.a(paint, "paint");
        paint.setFakeBoldText(true);
        if (nameView == null) {
            v.p.c.i.a("view");
            throw null;
        }
        cardLayout.addView(nameView);
        c.d.a.a.a.a(-2, -2, (TextView) nameView);
        View expireView = (View) c.d.a.a.a.a(cardLayout, "manager.context", y.a.a.b.g_3);
        TextView textView2 = (TextView) expireView;
        CommonUtils.setTextSize(textView2, 12);
        textView2.setTextColor(Color.parseColor("#1A1B20"));
        // A missing "expire_in" entry shows as an empty line instead of failing.
        String str = (String) this.suit.getSuit_info().get("expire_in");
        textView2.setText(str == null ? "" : str);
        if (expireView == null) {
            v.p.c.i.a("view");
            throw null;
        }
        cardLayout.addView(expireView);
        TextView textView3 = (TextView) expireView;
        // Params are set after addView so they replace the parent's defaults. They must be
        // LinearLayout params because the parent is a LinearLayout; -2 is WRAP_CONTENT.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.topMargin = c.d.a.a.a.a(cardLayout, "context", 6);
        textView3.setLayoutParams(layoutParams);
        // The holder keeps only the expiry, price, original-price views and the card root. The
        // name and currency views are not kept.
        suitViews.expire = textView3;
        View priceRowView = (View) c.d.a.a.a.a(cardLayout, "manager.context", y.a.a.c_2.c_4);
        _LinearLayout priceRowLayout = (_LinearLayout) priceRowView;
        v.p.b.l_2<Context, TextView> textViewFactory = y.a.a.b.g_3;
        if (priceRowLayout == null) {
            v.p.c.i.a("manager");
            throw null;
        }
        View currencyView = (View) c.d.a.a.a.a(priceRowLayout, "manager.context", textViewFactory);
        TextView textView5 = (TextView) currencyView;
        CommonUtils.setTextSize(textView5, 12);
        textView5.setTextColor(Color.parseColor("#95582E"));
        // The currency sign is a separate, smaller view, so the price text itself carries no
        // symbol.
        textView5.setText("￥");
        TextPaint paint2 = textView5.getPaint();
        v.p.c.i.a(paint2, "paint");
        paint2.setFakeBoldText(true);
        if (currencyView == null) {
            v.p.c.i.a("view");
            throw null;
        }
        priceRowLayout.addView(currencyView);
        c.d.a.a.a.a(-2, -2, (TextView) currencyView);
        View priceView = (View) c.d.a.a.a.a(priceRowLayout, "manager.context", y.a.a.b.g_3);
        TextView textView6 = (TextView) priceView;
        CommonUtils.setTextSize(textView6, 18);
        textView6.setTextColor(Color.parseColor("#95582E"));
        textView6.setText(this.suit.getPrice());
        TextPaint paint3 = textView6.getPaint();
        v.p.c.i.a(paint3, "paint");
        paint3.setFakeBoldText(true);
        if (priceView == null) {
            v.p.c.i.a("view");
            throw null;
        }
        priceRowLayout.addView(priceView);
        TextView textView7 = (TextView) priceView;
        c.d.a.a.a.a(-2, -2, textView7);
        suitViews.price = textView7;
        if (priceRowView == null) {
            v.p.c.i.a("view");
            throw null;
        }
        cardLayout.addView(priceRowView);
        View linearLayout = (LinearLayout) priceRowView;
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams2.topMargin = c.d.a.a.a.a(cardLayout, "context", 6);
        linearLayout.setLayoutParams(layoutParams2);
        View originRowView = (View) c.d.a.a.a.a(cardLayout, "manager.context", y.a.a.c_2.c_4);
        _LinearLayout originRowLayout = (_LinearLayout) originRowView;
        v.p.b.l_2<Context, TextView> originTextViewFactory = y.a.a.b.g_3;
        if (originRowLayout == null) {
            v.p.c.i.a("manager");
            throw null;
        }
        View originLabelView = (View) c.d.a.a.a.a(originRowLayout, "manager.context", originTextViewFactory);
        TextView textView8 = (TextView) originLabelView;
        CommonUtils.setTextSize(textView8, 11);
        textView8.setTextColor(Color.parseColor("#181818"));
        textView8.setAlpha(0.5f);
        // Fixed label placed before the crossed-out original price.
        textView8.setText("原价");
        if (originLabelView == null) {
            v.p.c.i.a("view");
            throw null;
        }
        originRowLayout.addView(originLabelView);
        TextView textView10 = (TextView) originLabelView;
        c.d.a.a.a.a(-2, -2, textView10);
        suitViews.originalPriceLabel = textView10;
        View originPriceView = (View) c.d.a.a.a.a(originRowLayout, "manager.context", y.a.a.b.g_3);
        TextView textView9 = (TextView) originPriceView;
        CommonUtils.setTextSize(textView9, 11);
        textView9.setTextColor(Color.parseColor("#181818"));
        textView9.setAlpha(0.5f);
        textView9.setText("￥" + this.suit.getOrigin_price());
        TextPaint paint4 = textView9.getPaint();
        v.p.c.i.a(paint4, "paint");
        // 16 is Paint.STRIKE_THRU_TEXT_FLAG. setFlags replaces the whole flag set rather than
        // adding to it.
        paint4.setFlags(16);
        if (originPriceView == null) {
            v.p.c.i.a("view");
            throw null;
        }
        originRowLayout.addView(originPriceView);
        TextView textView11 = (TextView) originPriceView;
        c.d.a.a.a.a(-2, -2, textView11);
        suitViews.originalPrice = textView11;
        if (originRowView == null) {
            v.p.c.i.a("view");
            throw null;
        }
        cardLayout.addView(originRowView);
        View linearLayout3 = (LinearLayout) originRowView;
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        // The original-price line sits 8 below the price row; the earlier lines use 6.
        layoutParams3.topMargin = c.d.a.a.a.a(cardLayout, "context", 8);
        linearLayout3.setLayoutParams(layoutParams3);
        if (cardView == null) {
            v.p.c.i.a("view");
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
        View recommendView = (View) c.d.a.a.a.a(_relativelayout, "manager.context", y.a.a.b.e_3);
        ImageView imageView = (ImageView) recommendView;
        ViewUtils.setImageRes(imageView, 2131165645);
        // The badge shows only when getRecommend() is exactly 1. Otherwise it is GONE (8) and
        // takes no space.
        imageView.setVisibility(this.suit.getRecommend() == 1 ? 0 : 8);
        if (recommendView == null) {
            v.p.c.i.a("view");
            throw null;
        }
        // No RelativeLayout rules are set, so card and badge both sit at the top-left. The badge
        // is added later, so it draws over the card.
        _relativelayout.addView(recommendView);
        View imageView2 = (ImageView) recommendView;
        Context context = _relativelayout.getContext();
        v.p.c.i.a(context, "context");
        int height = ViewUtils.dpToPx(context, 22);
        imageView2.setLayoutParams(new RelativeLayout.LayoutParams(-2, height));
        // One holder is appended per built item, in build order.
        act.superSuitViews.add(suitViews);
        if (itemView == null) {
            v.p.c.i.a("view");
            throw null;
        }
        _linearlayout.addView(itemView);
        View itemRoot = (RelativeLayout) itemView;
        // Fixed item size of 150 x 130, scaled by dpToPxWidth. The right margin of 14 spaces
        // neighbouring items in the row.
        int width = CommonUtils.dpToPxWidth(150);
        int itemHeight = CommonUtils.dpToPxWidth(130);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(width, itemHeight);
        layoutParams6.rightMargin = c.d.a.a.a.a(_linearlayout, "context", 14);
        itemRoot.setLayoutParams(layoutParams6);
        return v.k.a;
    }
}

/*
 * Builds one selectable suit card inside a row and records its views for the activity. invoke
 * takes the row as its receiver and creates a clickable RelativeLayout item. Inside the item go a
 * card showing the suit name, expiry text, price with a currency sign and a struck-through
 * original price, plus a recommend badge. The expiry, price, original-price label, original price
 * and card root are collected in one SuitViews holder. That holder goes both to the click listener
 * and into act.superSuitViews, so both refer to the same views. The item is appended to the row
 * last, with a fixed size.
 */
package app.pay.suit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralarex.luping.R;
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

public final class SuitItemLayout extends Lambda implements Function1 {
    /**
     * act receives each built item's SuitViews, and suit supplies every text on the card and the
     * recommend flag.
     */
    public final CommonPayAct act;
    public final int index;
    public final ProductSuit suit;

    public SuitItemLayout(CommonPayAct act, int index, ProductSuit suit) {
        super(1);
        this.act = act;
        this.index = index;
        this.suit = suit;
    }

    @Override
    public Object invoke(Object receiver) {
        // A null row throws a NullPointerException before any view is built.
        _LinearLayout row = (_LinearLayout) receiver;
        if (row == null) {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
        // The click listener receives this holder before its fields are set; all of them are
        // filled before invoke returns.
        SuitViews suitViews = new SuitViews();
        View itemView = (View) C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRELATIVE_LAYOUT().invoke(row.getContext());
        _RelativeLayout itemLayout = (_RelativeLayout) itemView;
        // The whole item, card and badge together, is the click target. The listener receives this
        // builder, and with it the public act, index and suit, together with the holder.
        ViewUtils.onClick(itemLayout, 0L, new SuitClickListener(this, suitViews), 1);
        View cardView = (View) C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY().invoke(itemLayout.getContext());
        _LinearLayout cardLayout = (_LinearLayout) cardView;
        // The name, expiry and price lines stack centred in the card.
        cardLayout.setGravity(Gravity.CENTER);
        cardLayout.setBackgroundResource(R.drawable.bg_super_suit_item);
        View nameView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(cardLayout.getContext());
        TextView nameText = (TextView) nameView;
        CommonUtils.setTextSize(nameText, 14);
        nameText.setTextColor(Color.parseColor("#1A1B20"));
        nameText.setText(this.suit.getSuit_name());
        TextPaint paint = nameText.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(paint, "paint");
        paint.setFakeBoldText(true);
        if (nameView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        cardLayout.addView(nameView);
        nameView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        View expireView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(cardLayout.getContext());
        TextView expireText = (TextView) expireView;
        CommonUtils.setTextSize(expireText, 12);
        expireText.setTextColor(Color.parseColor("#1A1B20"));
        // A missing "expire_in" key or a null value yields null, which is shown as an empty
        // string; the TextView still takes its line.
        String expireIn = (String) this.suit.getSuit_info().get("expire_in");
        expireText.setText(expireIn == null ? "" : expireIn);
        if (expireView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        cardLayout.addView(expireView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        // DimensionsKt.dip scales dp by screen density, e.g. 6dp at density 3.0 gives 18px, so the
        // gap keeps its look across densities.
        layoutParams.topMargin = DimensionsKt.dip(cardLayout.getContext(), 6);
        expireText.setLayoutParams(layoutParams);
        suitViews.expire = expireText;
        View priceRowView = (View) C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(cardLayout.getContext());
        _LinearLayout priceRowLayout = (_LinearLayout) priceRowView;
        Function1<Context, TextView> textViewFactory = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW();
        if (priceRowLayout == null) {
            Intrinsics.checkNotNullParameter(null, "manager");
            throw null;
        }
        View currencyView = (View) textViewFactory.invoke(priceRowLayout.getContext());
        TextView currencyText = (TextView) currencyView;
        CommonUtils.setTextSize(currencyText, 12);
        currencyText.setTextColor(Color.parseColor("#95582E"));
        // Keeping the sign in its own TextView lets it be size 12 against the price's 18, with the
        // same colour and bold.
        currencyText.setText("￥");
        TextPaint currencyPaint = currencyText.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(currencyPaint, "paint");
        currencyPaint.setFakeBoldText(true);
        if (currencyView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        priceRowLayout.addView(currencyView);
        currencyView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        View priceView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(priceRowLayout.getContext());
        TextView priceText = (TextView) priceView;
        CommonUtils.setTextSize(priceText, 18);
        priceText.setTextColor(Color.parseColor("#95582E"));
        // getPrice() is shown unformatted; the currency sign comes from the view before it.
        priceText.setText(this.suit.getPrice());
        TextPaint pricePaint = priceText.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(pricePaint, "paint");
        pricePaint.setFakeBoldText(true);
        if (priceView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        priceRowLayout.addView(priceView);
        priceText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        suitViews.price = priceText;
        if (priceRowView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        cardLayout.addView(priceRowView);
        LinearLayout.LayoutParams priceRowParams = new LinearLayout.LayoutParams(-2, -2);
        priceRowParams.topMargin = DimensionsKt.dip(cardLayout.getContext(), 6);
        priceRowView.setLayoutParams(priceRowParams);
        View originRowView = (View) C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(cardLayout.getContext());
        _LinearLayout originRowLayout = (_LinearLayout) originRowView;
        Function1<Context, TextView> originTextViewFactory = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW();
        if (originRowLayout == null) {
            Intrinsics.checkNotNullParameter(null, "manager");
            throw null;
        }
        View originLabelView = (View) originTextViewFactory.invoke(originRowLayout.getContext());
        TextView originLabelText = (TextView) originLabelView;
        CommonUtils.setTextSize(originLabelText, 11);
        originLabelText.setTextColor(Color.parseColor("#181818"));
        // Alpha 0.5 halves the text's opacity, so the original-price line reads fainter than the
        // current price.
        originLabelText.setAlpha(0.5f);
        originLabelText.setText("原价");
        if (originLabelView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        originRowLayout.addView(originLabelView);
        originLabelText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        suitViews.originPriceLabel = originLabelText;
        View originPriceView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(originRowLayout.getContext());
        TextView originPriceText = (TextView) originPriceView;
        CommonUtils.setTextSize(originPriceText, 11);
        originPriceText.setTextColor(Color.parseColor("#181818"));
        originPriceText.setAlpha(0.5f);
        // Unlike the price line, the sign is joined into the same string here, e.g. an origin
        // price of 99 shows as ￥99.
        originPriceText.setText("￥" + this.suit.getOrigin_price());
        TextPaint originPricePaint = originPriceText.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(originPricePaint, "paint");
        // setFlags replaces the whole flag set rather than
        // adding to it.
        originPricePaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (originPriceView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        originRowLayout.addView(originPriceView);
        originPriceText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        suitViews.originPrice = originPriceText;
        if (originRowView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        cardLayout.addView(originRowView);
        LinearLayout.LayoutParams originRowParams = new LinearLayout.LayoutParams(-2, -2);
        // The original-price row gets 8dp above it, a little more than the 6dp gaps between the
        // lines above.
        originRowParams.topMargin = DimensionsKt.dip(cardLayout.getContext(), 8);
        originRowView.setLayoutParams(originRowParams);
        if (cardView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        itemLayout.addView(cardView);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(-1, -1);
        // The card's top margin leaves a strip at the top of the item. The badge has no
        // RelativeLayout rules, so it sits at the top-left corner and sticks out above the card's
        // edge.
        cardParams.topMargin = CommonUtils.dpToPxWidth(10);
        cardView.setLayoutParams(cardParams);
        // The holder's root is the card itself, so the badge is not part of it.
        suitViews.root = cardView;
        View recommendView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(itemLayout.getContext());
        ImageView recommendImage = (ImageView) recommendView;
        ViewUtils.setImageResource(recommendImage, R.drawable.ic_suit_recommend);
        // The badge shows only when getRecommend() is exactly 1. Otherwise it is GONE and
        // takes no space.
        recommendImage.setVisibility(this.suit.getRecommend() == 1 ? View.VISIBLE : View.GONE);
        if (recommendView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        itemLayout.addView(recommendView);
        Context context = itemLayout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        int height = ViewUtils.dip(context, 22);
        // Only the badge's height is fixed at 22; its width wraps the drawable.
        recommendView.setLayoutParams(new RelativeLayout.LayoutParams(-2, height));
        // Each invoke appends one more holder, so building the same suit twice leaves two entries
        // in the list.
        act.superSuitViews.add(suitViews);
        if (itemView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        row.addView(itemView);
        // Each item gets a fixed 150 by 130 size from dpToPxWidth instead of wrapping its content.
        // A 14dp right margin spaces it from the next item in the row.
        int width = CommonUtils.dpToPxWidth(150);
        int itemHeight = CommonUtils.dpToPxWidth(130);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, itemHeight);
        itemParams.rightMargin = DimensionsKt.dip(row.getContext(), 14);
        itemView.setLayoutParams(itemParams);
        return Unit.INSTANCE;
    }
}

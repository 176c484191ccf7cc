/*
 * Builds one suit card into a horizontal row. The card is a clickable RelativeLayout holding a
 * vertical content column (name, current price, struck-through original price, support line) with
 * a hot badge laid over it. All texts come from the ProductSuit passed in. The views that show the
 * prices and the support line are collected in a new SuitViews holder as they are created. The
 * card's click handler gets this holder before it is filled, and the act's normalSuitViews list
 * gets it after, so the list follows the order in which builders are invoked.
 */
package app.pay.suit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.view.ViewUtils;
import app.ui.ViewHelper;
import app.util.CommonUtils;
import com.bralarex.luping.R;
import com.bralarex.luping.data.bo.ProductSuit;
import com.bralarex.luping.ui.page.pay.CommonPayAct;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RelativeLayout;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;

/**
 * One builder per suit; each invoke adds one fixed-size card to the receiver.
 */
public final class SuitItemBuilder extends Lambda<Unit> implements Function1<_LinearLayout, Unit> {
    public final CommonPayAct payAct;
    public final int position;
    /**
     * Source of every text on the card and of the badge flag.
     */
    public final ProductSuit suit;

    @Override
    public Unit invoke(_LinearLayout receiver) {
        // Filled field by field below. No click can run during this build, so a handler that runs
        // on a later click sees every field already set.
        SuitViews views = new SuitViews();
        View itemView = (View) ViewHelper.invokeWithContext(receiver, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRELATIVE_LAYOUT());
        _RelativeLayout itemLayout = (_RelativeLayout) itemView;
        // The listener sits on the outer RelativeLayout, so taps on the badge or on the top margin
        // strip also count as taps on the card.
        ViewUtils.onClick(itemLayout, 0L, new SuitItemClick(this, views), 1);

        View contentView = (View) ViewHelper.invokeWithContext(itemLayout, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());
        _LinearLayout contentLayout = (_LinearLayout) contentView;
        // Centres the name, price rows and support line inside the card.
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setBackgroundResource(R.drawable.bg_suit_item_option);

        TextView nameView = (TextView) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        CommonUtils.setTextSize(nameView, 13);
        nameView.setTextColor(Color.parseColor("#181818"));
        nameView.setText(this.suit.getSuit_name());
        contentLayout.addView(nameView);
        ViewHelper.applyLayoutSize(-2, -2, nameView);

        // Current price: currency sign followed by the amount
        _LinearLayout priceRow = (_LinearLayout) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        TextView currencyView = (TextView) ViewHelper.invokeWithContext(priceRow, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        CommonUtils.setTextSize(currencyView, 12);
        currencyView.setTextColor(Color.parseColor("#95582E"));
        // The sign is its own view so it can be smaller (12) than the amount (18) while keeping
        // the same colour and bold.
        currencyView.setText("￥");
        currencyView.getPaint().setFakeBoldText(true);
        priceRow.addView(currencyView);
        ViewHelper.applyLayoutSize(-2, -2, currencyView);
        TextView priceView = (TextView) ViewHelper.invokeWithContext(priceRow, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        CommonUtils.setTextSize(priceView, 18);
        priceView.setTextColor(Color.parseColor("#95582E"));
        priceView.setText(this.suit.getPrice());
        priceView.getPaint().setFakeBoldText(true);
        priceRow.addView(priceView);
        ViewHelper.applyLayoutSize(-2, -2, priceView);
        // Kept in views so code with access to normalSuitViews can reach this text after the
        // build.
        views.price = priceView;
        contentLayout.addView(priceRow);
        LinearLayout.LayoutParams priceRowParams = new LinearLayout.LayoutParams(-2, -2);
        // Margins of 6, then 8 and 8 space the price, original price and support rows under the
        // name inside the centred column.
        priceRowParams.topMargin = ViewHelper.dip(contentLayout, "context", 6);
        priceRow.setLayoutParams(priceRowParams);

        // Original price, struck through
        _LinearLayout originRow = (_LinearLayout) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        TextView originLabelView = (TextView) ViewHelper.invokeWithContext(originRow, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        CommonUtils.setTextSize(originLabelView, 11);
        originLabelView.setTextColor(Color.parseColor("#181818"));
        // Alpha 0.5 over #181818 dims both parts of the original price against the name.
        originLabelView.setAlpha(0.5f);
        originLabelView.setText("原价");
        originRow.addView(originLabelView);
        ViewHelper.applyLayoutSize(-2, -2, originLabelView);
        views.originPriceLabel = originLabelView;
        TextView originPriceView = (TextView) ViewHelper.invokeWithContext(originRow, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        CommonUtils.setTextSize(originPriceView, 11);
        originPriceView.setTextColor(Color.parseColor("#181818"));
        originPriceView.setAlpha(0.5f);
        // For example, an origin price of 98 gives the text ￥98.
        originPriceView.setText("￥" + this.suit.getOrigin_price());
        // setFlags replaces every flag on this paint rather than adding one, so any flag set on
        // it earlier is cleared.
        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originRow.addView(originPriceView);
        ViewHelper.applyLayoutSize(-2, -2, originPriceView);
        views.originPrice = originPriceView;
        contentLayout.addView(originRow);
        LinearLayout.LayoutParams originRowParams = new LinearLayout.LayoutParams(-2, -2);
        originRowParams.topMargin = ViewHelper.dip(contentLayout, "context", 8);
        originRow.setLayoutParams(originRowParams);

        _LinearLayout supportRow = (_LinearLayout) ViewHelper.invokeWithContext(contentLayout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        supportRow.setGravity(Gravity.CENTER);
        supportRow.setPadding(0, CommonUtils.dpToPxWidth(2), 0, CommonUtils.dpToPxWidth(2));
        TextView supportView = (TextView) ViewHelper.invokeWithContext(supportRow, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        CommonUtils.setTextSize(supportView, 10);
        supportView.setTextColor(Color.parseColor("#181818"));
        supportView.setAlpha(0.5f);
        // A missing or null support entry is replaced by an empty string before it reaches
        // setText.
        String support = (String) this.suit.getSuit_info().get("support");
        supportView.setText(support == null ? "" : support);
        supportRow.addView(supportView);
        ViewHelper.applyLayoutSize(-2, -2, supportView);
        views.supportText = supportView;
        contentLayout.addView(supportRow);
        LinearLayout.LayoutParams supportRowParams = new LinearLayout.LayoutParams(-1, -2);
        supportRowParams.topMargin = ViewHelper.dip(contentLayout, "context", 8);
        Context context = contentLayout.getContext();
        // Anko's setHorizontalMargin sets both the left and right margins, so the MATCH_PARENT
        // support row is inset by 7 on each side of the column.
        CustomLayoutPropertiesKt.setHorizontalMargin(supportRowParams, ViewUtils.dip(context, 7));
        supportRow.setLayoutParams(supportRowParams);
        views.supportRow = supportRow;

        itemLayout.addView(contentView);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, -1);
        // The top margin of 10 lowers the content below the card's top edge. The badge has no
        // position rules, so it sits at the RelativeLayout's top-left and is drawn over the
        // content because it is added later.
        contentParams.topMargin = CommonUtils.dpToPxWidth(10);
        contentLayout.setLayoutParams(contentParams);
        // root is the content column, not the clickable RelativeLayout.
        views.root = contentLayout;

        // Badge shown only on recommended suits
        ImageView flagView = (ImageView) ViewHelper.invokeWithContext(itemLayout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ViewUtils.setImageResource(flagView, R.drawable.hot_flag);
        // Only recommend == 1 shows the badge. Any other value uses GONE, so the badge takes no
        // space.
        flagView.setVisibility(this.suit.getRecommend() == 1 ? View.VISIBLE : View.GONE);
        itemLayout.addView(flagView);
        Context itemContext = itemLayout.getContext();
        // The badge height is fixed at 22 while its width wraps the drawable.
        int flagHeight = ViewUtils.dip(itemContext, 22);
        flagView.setLayoutParams(new RelativeLayout.LayoutParams(-2, flagHeight));

        // Registered before the card is attached. Each invoke appends one holder, so invoking the
        // same builder twice leaves two entries.
        this.payAct.normalSuitViews.add(views);
        receiver.addView(itemView);
        // Every card is 100 by 130 whatever the text length, and all of its text has to fit in
        // that box.
        int itemWidth = CommonUtils.dpToPxWidth(100);
        int itemHeight = CommonUtils.dpToPxWidth(130);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        // A right margin of 14 spaces neighbouring cards. The last card keeps it too, which adds
        // trailing space at the end of the row.
        itemParams.rightMargin = ViewHelper.dip(receiver, "context", 14);
        itemLayout.setLayoutParams(itemParams);
        return Unit.INSTANCE;
    }

    public SuitItemBuilder(CommonPayAct payAct, int position, ProductSuit suit) {
        // Arity 1 for the Kotlin Lambda base, matching Function1.
        super(1);
        this.payAct = payAct;
        this.position = position;
        this.suit = suit;
    }
}

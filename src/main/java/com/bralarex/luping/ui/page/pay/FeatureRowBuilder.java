/*
 * Builds one feature card and appends it to the LinearLayout it receives. The card is a
 * RelativeLayout holding a row with a 34-by-34 icon and a column of title and subtitle text, plus
 * an optional badge image pinned to its top-right corner. The four constructor values are captured
 * once and only read in invoke, and every invoke creates new views, so one instance can build the
 * same card into several parents. Each child is added first and then given layout params of its
 * parent's type, which replace the defaults addView assigned.
 */
package com.bralarex.luping.ui.page.pay;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ViewHelper;
import app.view.ViewUtils;

import com.bralarex.luping.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko._RelativeLayout;

import app.util.CommonUtils;

import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import org.jetbrains.anko.C$$Anko$Factories$CustomViews;

public final class FeatureRowBuilder extends Lambda implements Function1 {
    public final int iconRes;
    public final String title;
    public final String subtitle;
    /**
     * Null means no badge view is created at all; any other value is used as the badge's drawable
     * resource.
     */
    public final Integer badgeRes;

    public FeatureRowBuilder(int iconRes, String title, String subtitle, Integer badgeRes) {
        super(1);
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.badgeRes = badgeRes;
    }

    @Override
    public Object invoke(Object receiver) {
        // The receiver must be a _LinearLayout; any other type makes this cast throw
        // ClassCastException.
        _LinearLayout layout = (_LinearLayout) receiver;

        View view = (View) ViewHelper.invokeWithContext(layout, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getRELATIVE_LAYOUT());
        _RelativeLayout card = (_RelativeLayout) view;
        ViewUtils.setBackgroundResource(card, R.drawable.bg_feature_card);

        View contentView = (View) ViewHelper.invokeWithContext(card, "manager.context", C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT());
        _LinearLayout content = (_LinearLayout) contentView;
        content.setGravity(Gravity.CENTER_VERTICAL);

        View iconView = (View) ViewHelper.invokeWithContext(content, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
        ImageView icon = (ImageView) iconView;
        // FIT_XY stretches the drawable to fill the square box exactly, so an icon with another
        // aspect ratio is distorted rather than letterboxed.
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.setImageResource(this.iconRes);

        content.addView(iconView);
        // Width and height come from the same dpToPxWidth(34) call, so the icon stays square
        // whatever that helper scales by.
        int iconWidth = CommonUtils.dpToPxWidth(34);
        int iconHeight = CommonUtils.dpToPxWidth(34);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        // setHorizontalMargin puts the same 7 on the left and right, spacing the icon from the
        // card edge and from the text column.
        CustomLayoutPropertiesKt.setHorizontalMargin(iconParams, ViewUtils.dip(content.getContext(), 7));
        iconView.setLayoutParams(iconParams);

        View textContainerView = (View) ViewHelper.invokeWithContext(content, "manager.context", C$$Anko$Factories$CustomViews.INSTANCE.getVERTICAL_LAYOUT_FACTORY());
        _LinearLayout textContainer = (_LinearLayout) textContainerView;
        textContainer.setGravity(Gravity.CENTER_VERTICAL);

        View titleView = (View) ViewHelper.invokeWithContext(textContainer, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView titleTv = (TextView) titleView;
        CommonUtils.setTextSize(titleTv, 12);
        titleTv.setTextColor(Color.parseColor("#1A1B20"));
        TextPaint titlePaint = titleTv.getPaint();
        titlePaint.setFakeBoldText(false);
        titleTv.setText(this.title);

        textContainer.addView(titleView);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.bottomMargin = ViewHelper.dip(textContainer, "context", 4);
        titleView.setLayoutParams(titleParams);

        View subView = (View) ViewHelper.invokeWithContext(textContainer, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW());
        TextView subTv = (TextView) subView;
        CommonUtils.setTextSize(subTv, 11);
        subTv.setTextColor(Color.parseColor("#757883"));
        TextPaint subPaint = subTv.getPaint();
        subPaint.setFakeBoldText(false);
        subTv.setText(this.subtitle);

        textContainer.addView(subView);
        ViewHelper.applyLayoutSize(-2, -2, (TextView) subView);

        content.addView(textContainerView);
        // -1 is MATCH_PARENT, so the text column takes the row width left after the icon and its
        // margins, and its right margin of 3 keeps the text off the card's right edge.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -1);
        textParams.rightMargin = ViewHelper.dip(content, "context", 3);
        textContainerView.setLayoutParams(textParams);

        // Adding the content before the badge matters: RelativeLayout draws children in the order
        // they were added, so the badge is drawn over the text.
        card.addView(contentView);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

        Integer badgeResource = this.badgeRes;
        if (badgeResource != null) {
            int badgeId = badgeResource;
            View badgeView = (View) ViewHelper.invokeWithContext(card, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW());
            ImageView badge = (ImageView) badgeView;
            badge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            badge.setImageResource(badgeId);

            card.addView(badgeView);
            RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(-2, -2);
            // Only ALIGN_PARENT_RIGHT is set, and with no vertical rule the badge sits at the
            // card's top-right corner.
            badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            badgeView.setLayoutParams(badgeParams);
        }

        layout.addView(view);
        int rowHeight = CommonUtils.dpToPxWidth(65);
        // WRAP_CONTENT width with weight 1: two cards in a row each start at their wrapped width
        // and split the row's leftover width equally; the height is dpToPxWidth(65).
        view.setLayoutParams(new LinearLayout.LayoutParams(-2, rowHeight, 1.0F));
        return Unit.INSTANCE;
    }
}

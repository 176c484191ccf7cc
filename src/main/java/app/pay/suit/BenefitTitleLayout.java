package app.pay.suit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.view.ViewUtils;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Adds a centred heading row to the given layout: an image, the bold title, then a second image.
 */
public final class BenefitTitleLayout extends Lambda implements Function1 {
    public final String title;

    public BenefitTitleLayout(String str) {
        super(1);
        this.title = str;
    }

    @Override
    public Object invoke(Object o) {
        _LinearLayout _linearlayout = (_LinearLayout) o;
        if (_linearlayout == null) {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
        View rowView = (View) C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(_linearlayout.getContext());
        _LinearLayout _linearlayout2 = (_LinearLayout) rowView;
        // 17 is Gravity.CENTER, so the three views sit together in the middle of the row.
        _linearlayout2.setGravity(17);
        View leftArrowView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(_linearlayout2.getContext());
        ((ImageView) leftArrowView).setImageResource(2131165653);
        if (leftArrowView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        _linearlayout2.addView(leftArrowView);
        leftArrowView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        String str = this.title;
        View titleView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(_linearlayout2.getContext());
        TextView textView = (TextView) titleView;
        CommonUtils.setTextSize(textView, 18);
        textView.setTextColor(Color.parseColor("#1A1B20"));
        TextPaint paint = textView.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(paint, "paint");
        paint.setFakeBoldText(true);
        textView.setText(str);
        if (titleView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        _linearlayout2.addView(titleView);
        View titleLayoutView = (TextView) titleView;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        // The margin is converted from 10 dp using the row's own context.
        Context context = _linearlayout2.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        CustomLayoutPropertiesKt.setHorizontalMargin(layoutParams, ViewUtils.dip(context, 10));
        titleLayoutView.setLayoutParams(layoutParams);
        View rightArrowView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(_linearlayout2.getContext());
        ((ImageView) rightArrowView).setImageResource(2131165654);
        if (rightArrowView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        _linearlayout2.addView(rightArrowView);
        rightArrowView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        if (rowView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        _linearlayout.addView(rowView);
        // The row spans the full width (-1), so centring applies across the whole parent.
        rowView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return Unit.INSTANCE;
    }
}

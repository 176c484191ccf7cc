/*
 * Builds a centred title row inside a given LinearLayout: a left arrow image, the bold title text
 * and a right arrow image, added in that order. An instance holds only the title string. invoke
 * takes the parent layout as its receiver and creates the row and its three children with Anko's
 * view factories. Each child is attached before its layout params are set, and the row is appended
 * to the parent at full width last. invoke returns only Unit, so callers reach the new views
 * through the parent.
 */
package app.pay.suit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.view.ViewUtils;

import com.bralarex.luping.R;
import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25ViewGroup;
import org.jetbrains.anko.CustomLayoutPropertiesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BenefitTitleLayout extends Lambda implements Function1 {
    public final String title;

    public BenefitTitleLayout(String title) {
        super(1);
        this.title = title;
    }

    @Override
    public Object invoke(Object receiver) {
        // A null receiver throws a NullPointerException here, before any view is created, so
        // nothing is added on failure.
        _LinearLayout parent = (_LinearLayout) receiver;
        if (parent == null) {
            Intrinsics.checkNotNullParameter(null, "$receiver");
            throw null;
        }
        View rowView = (View) C$$Anko$Factories$Sdk25ViewGroup.INSTANCE.getLINEAR_LAYOUT().invoke(parent.getContext());
        _LinearLayout row = (_LinearLayout) rowView;
        // The three views sit together in the middle of the row.
        row.setGravity(Gravity.CENTER);
        View leftArrowView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(row.getContext());
        ((ImageView) leftArrowView).setImageResource(R.drawable.ic_benefit_title_left);
        if (leftArrowView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        row.addView(leftArrowView);
        // -2 is LayoutParams.WRAP_CONTENT, so each arrow takes just its drawable's own size.
        leftArrowView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        View titleView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(row.getContext());
        TextView titleText = (TextView) titleView;
        CommonUtils.setTextSize(titleText, 18);
        titleText.setTextColor(Color.parseColor("#1A1B20"));
        TextPaint paint = titleText.getPaint();
        Intrinsics.checkExpressionValueIsNotNull(paint, "paint");
        // Fake bold makes the paint draw the title heavier without needing a bold typeface.
        paint.setFakeBoldText(true);
        titleText.setText(this.title);
        if (titleView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        row.addView(titleView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        Context context = row.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // setHorizontalMargin puts the same 10dp on both the left and right of the title, spacing
        // it evenly from each arrow.
        CustomLayoutPropertiesKt.setHorizontalMargin(layoutParams, ViewUtils.dip(context, 10));
        titleView.setLayoutParams(layoutParams);
        View rightArrowView = (View) C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(row.getContext());
        ((ImageView) rightArrowView).setImageResource(R.drawable.ic_benefit_title_right);
        if (rightArrowView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        row.addView(rightArrowView);
        rightArrowView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        if (rowView == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        parent.addView(rowView);
        // -1 is MATCH_PARENT: the row spans the parent's width while its height wraps the tallest
        // child. The CENTER gravity set earlier keeps the three views in the middle.
        rowView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return Unit.INSTANCE;
    }
}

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

/**
 * Adds a centred heading row to the given layout: an image, the bold title, then a second image.
 */
public final class BenefitTitleLayout extends v.p.c.j implements v.p.b.l_2 {
    public final String title;

    public BenefitTitleLayout(String str) {
        super(1);
        this.title = str;
    }

    @Override
    public Object invoke(Object o) {
        _LinearLayout _linearlayout = (_LinearLayout) o;
        if (_linearlayout == null) {
            v.p.c.i.a("$receiver");
            throw null;
        }
        View rowView = (View) c.d.a.a.a.a(_linearlayout, "manager.context", y.a.a.c_2.c_4);
        _LinearLayout _linearlayout2 = (_LinearLayout) rowView;
        // 17 is Gravity.CENTER, so the three views sit together in the middle of the row.
        _linearlayout2.setGravity(17);
        View leftArrowView = (View) c.d.a.a.a.a(_linearlayout2, "manager.context", y.a.a.b.e_3);
        ((ImageView) leftArrowView).setImageResource(2131165653);
        if (leftArrowView == null) {
            v.p.c.i.a("view");
            throw null;
        }
        _linearlayout2.addView(leftArrowView);
        c.d.a.a.a.a(-2, -2, (ImageView) leftArrowView);
        String str = this.title;
        View titleView = (View) c.d.a.a.a.a(_linearlayout2, "manager.context", y.a.a.b.g_3);
        TextView textView = (TextView) titleView;
        CommonUtils.setTextSize(textView, 18);
        textView.setTextColor(Color.parseColor("#1A1B20"));
        TextPaint paint = textView.getPaint();
        v.p.c.i.a(paint, "paint");
        paint.setFakeBoldText(true);
        textView.setText(str);
        if (titleView == null) {
            v.p.c.i.a("view");
            throw null;
        }
        _linearlayout2.addView(titleView);
        View titleLayoutView = (TextView) titleView;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        // The margin is converted from 10 dp using the row's own context.
        Context context = _linearlayout2.getContext();
        v.p.c.i.a(context, "context");
        y.a.a.g.a(layoutParams, ViewUtils.dpToPx(context, 10));
        titleLayoutView.setLayoutParams(layoutParams);
        View rightArrowView = (View) c.d.a.a.a.a(_linearlayout2, "manager.context", y.a.a.b.e_3);
        ((ImageView) rightArrowView).setImageResource(2131165654);
        if (rightArrowView == null) {
            v.p.c.i.a("view");
            throw null;
        }
        _linearlayout2.addView(rightArrowView);
        c.d.a.a.a.a(-2, -2, (ImageView) rightArrowView);
        if (rowView == null) {
            v.p.c.i.a("view");
            throw null;
        }
        _linearlayout.addView(rowView);
        // The row spans the full width (-1), so centring applies across the whole parent.
        c.d.a.a.a.a(-1, -2, (LinearLayout) rowView);
        return v.k.a;
    }
}

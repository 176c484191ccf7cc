/*
 * Appends one quality row to a vertical layout and, when showDivider is true, a one-pixel divider
 * under it. RecordEffectSheetBuilder creates one per option and invokes it at once on its list, so
 * rows and dividers alternate in list order.
 */
package com.milelia.app.ui.page.record;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.jetbrains.anko._LinearLayout;
import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;

import app.util.CommonUtils;

import app.view.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ItemAppender extends Lambda<Unit> implements Function1<_LinearLayout, Unit> {
    public final View itemView;
    public final boolean showDivider;

    /**
     * showDivider controls whether a divider follows the item; the builder passes false only for the last
     * row.
     */
    public ItemAppender(View itemView, boolean showDivider) {
        super(1);
        this.itemView = itemView;
        this.showDivider = showDivider;
    }

    @Override
    public Unit invoke(_LinearLayout linearLayout) {
        // The row fills the layout's width at a fixed 67 dp height, whatever size the inflated
        // layout asked for.
        linearLayout.addView(this.itemView, CommonUtils.createLayoutParams(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(67), null, 4));
        if (this.showDivider) {
            View divider = C$$Anko$Factories$Sdk25View.INSTANCE.getVIEW().invoke(linearLayout.getContext());
            ViewUtils.setBackgroundColor(divider, 822083583);
            linearLayout.addView(divider);
            // The divider's height of 1 is not passed through dpToPx, so it is one pixel high on
            // every screen density.
            divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        return Unit.INSTANCE;
    }
}

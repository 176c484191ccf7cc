/*
 * Holds no state: each invoke creates one empty View in the given LinearLayout, sized 17 from
 * ViewUtils.dip wide and WRAP_CONTENT high.
 */
package com.bralarex.luping.ui.page.pay;

import android.view.View;
import android.widget.LinearLayout;

import app.ui.ViewHelper;
import app.view.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko._LinearLayout;

import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;

// Adds a fixed-width gap between the two cards of a row
public final class SpacerBuilder extends Lambda implements Function1 {

    @Override
    public Object invoke(Object receiver) {
        _LinearLayout layout = (_LinearLayout) receiver;
        View space = (View) ViewHelper.invokeWithContext(layout, "manager.context", C$$Anko$Factories$Sdk25View.INSTANCE.getVIEW());
        layout.addView(space);
        int width = ViewUtils.dip(layout.getContext(), 17);
        space.setLayoutParams(new LinearLayout.LayoutParams(width, -2));
        return Unit.INSTANCE;
    }

    /**
     * All five card rows share this single instance, which works because invoke reads no fields.
     */
    public static final SpacerBuilder INSTANCE = new SpacerBuilder();

    public SpacerBuilder() {
        super(1);
    }
}

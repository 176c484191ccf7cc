/*
 * Shows a square overlay, size by size pixels, with a background image filling it and large white
 * text centred on top. windowParams starts from the shared default overlay params, sized to match.
 * setText keeps the stored string and the visible TextView in step. detach removes the view from
 * the given WindowManager only while isAdded is true, then clears the flag so a second call does
 * nothing.
 */
package com.bralarex.luping.ui.view.floatwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralarex.luping.R;

import app.floatwindow.control.FloatWindowController;
import app.util.CommonUtils;


import org.jetbrains.anko._FrameLayout;

import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import app.view.ViewUtils;

public final class CountDownView extends _FrameLayout {
    public boolean isAdded;
    public final int viewSize;
    public final FloatWindowController controller;
    public WindowManager.LayoutParams windowParams;
    public final TextView textView;
    public String text;

    public CountDownView(Context ctx, int size, FloatWindowController controller) {
        super(ctx);
        this.viewSize = size;
        this.controller = controller;
        this.windowParams = CommonUtils.getDefaultLayoutParams(ctx);
        this.windowParams.width = size;
        this.windowParams.height = size;
        // full-size background image
        ImageView image = C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(getContext());
        ViewUtils.setImageResource(image, R.drawable.bg_count_down);
        addView(image);
        image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // centred countdown digits
        TextView textView = C$$Anko$Factories$Sdk25View.INSTANCE.getTEXT_VIEW().invoke(getContext());
        // setTextSize(float) takes scaled pixels, so the digits grow with the user's font scale.
        textView.setTextSize(100.0f);
        textView.setTextColor(Color.WHITE);
        addView(textView);
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        this.textView = textView;
        // text starts empty, while the TextView keeps its own default until setText is first
        // called.
        this.text = "";
    }

    public final void detach(WindowManager manager) {
        if (this.isAdded) {
            manager.removeView(this);
            this.isAdded = false;
        }
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String value) {
        this.text = value;
        this.textView.setText(this.text);
    }
}

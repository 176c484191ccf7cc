/*
 * Shows a 4 dp red dot that blinks once a second while the view is in a window. Attaching posts
 * blinkRunnable after one second. Each run toggles the dot between VISIBLE and GONE and posts
 * itself again. Detaching removes the pending post, which ends the loop.
 */
package com.bralarex.luping.ui.view.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralarex.luping.R;


import org.jetbrains.anko._FrameLayout;

import org.jetbrains.anko.C$$Anko$Factories$Sdk25View;
import app.view.ViewUtils;

public final class RedPointView extends _FrameLayout {
    public final Handler handler;
    public final View dot;
    public final Runnable blinkRunnable;

    public final Runnable getBlinkRunnable() {
        return this.blinkRunnable;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.handler.postDelayed(this.blinkRunnable, 1000L);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.handler.removeCallbacks(this.blinkRunnable);
    }

    public RedPointView(Context ctx) {
        super(ctx);
        // The no-argument Handler binds to the constructing thread's Looper, so the view must be
        // built on a thread that has one.
        this.handler = new Handler();
        ImageView view = C$$Anko$Factories$Sdk25View.INSTANCE.getIMAGE_VIEW().invoke(getContext());
        ViewUtils.setImageResource(view, R.drawable.red_point);
        addView(view);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewUtils.dip(this, 4), ViewUtils.dip(this, 4)));
        this.dot = view;
        // toggles the dot's visibility once a second
        this.blinkRunnable = new Runnable() {
            @Override
            public void run() {
                View dot = RedPointView.this.dot;
                dot.setVisibility(dot.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // Re-posting keeps the loop going; only onDetachedFromWindow stops it.
                RedPointView.this.handler.postDelayed(this, 1000L);
            }
        };
    }
}

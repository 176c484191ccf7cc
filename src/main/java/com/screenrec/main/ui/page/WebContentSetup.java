/*
 * Builds the web page's error view inside an Anko layout block. The block receives the page's
 * RelativeLayout and adds a full-size, centred column holding a single hint text. It stores that
 * column in the activity's errorLayout field so the activity can show or hide it later.
 */
package com.screenrec.main.ui.page;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralarex.luping.ui.page.BaseWebAct;

import org.jetbrains.anko._RelativeLayout;

import app.util.CommonUtils;
import app.view.ViewUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Adds BaseWebAct's error view over the page: hidden until a load fails; a tap loads the page
 * again.
 */
public final class WebContentSetup extends Lambda implements Function1 {
    public final BaseWebAct webActivity;

    public WebContentSetup(BaseWebAct activity) {
        super(1);
        this.webActivity = activity;
    }

    @Override
    public Object invoke(Object o) {
        // The argument is the layout that the Anko block is building, which is why invoke takes
        // and returns Object.
        _RelativeLayout content = (_RelativeLayout) o;
        LinearLayout errorLayout = new LinearLayout(content.getContext());
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER);
        // Starts as GONE and takes no space until the activity makes it visible.
        errorLayout.setVisibility(View.GONE);
        TextView hint = new TextView(content.getContext());
        hint.setText("页面加载失败，点击重试");
        hint.setTextColor(CommonUtils.withAlpha(Color.WHITE, 0.6F));
        CommonUtils.setTextSize(hint, 14);
        errorLayout.addView(hint);
        ViewUtils.onClick(errorLayout, 0L, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                // Each tap runs the activity's loadPage again on the same activity.
                BaseWebAct.loadPage(webActivity);
                return Unit.INSTANCE;
            }
        }, 1);
        // Added after the page's other children, so the RelativeLayout draws it on top of them.
        content.addView(errorLayout);
        // Parameters are set after addView and fill the parent, so the view covers the whole
        // content area.
        errorLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.webActivity.errorLayout = errorLayout;
        return Unit.INSTANCE;
    }
}

/*
 * Clips a TextureView's content to a rounded rectangle. The constructor installs an outline
 * provider that rounds the measured bounds by radius and turns on outline clipping. setRadius
 * stores a new radius and invalidates the outline so the provider runs again.
 */
package com.bralarex.luping.ui.view;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 纹理视图圆角
 * Texture view round corner
 */
public class RoundTextureView extends TextureView {
    public int radius = 0;

    public RoundTextureView(Context context) {
        super(context);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Before measurement the width is 0, so the outline is left unset rather than
                // given an empty rect.
                if(view.getMeasuredWidth()>0) {
                    outline.setRoundRect(new Rect(
                                    0,
                                    0,
                                    view.getMeasuredWidth(),
                                    view.getMeasuredHeight()),
                            radius
                    );
                }
            }
        });
        setClipToOutline(true);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidateOutline();
    }
}

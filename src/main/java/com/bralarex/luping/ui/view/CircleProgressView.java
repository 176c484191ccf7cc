/*
 * Custom view that draws a faint ring as the track, an arc over it for the percent, and centred
 * text. setValue stores the text and the percent and asks for a redraw, which onDraw then lays out
 * from the view's current size.
 */
package com.bralarex.luping.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with a text in its middle. The ring is filled to {@code percent} of 100.
 */
public class CircleProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private String text = "";
    private float percent;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke widths and text size are in dp, scaled by density: at density 3 the ring is
        // 12 px wide and the text is 48 px.
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF009CF6);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
    }

    public void setValue(String text, float percent) {
        this.text = text != null ? text : "";
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0. A null text is stored as an empty
        // string.
        this.percent = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // The ring is inset by half the stroke so the stroke stays inside the view. For a 200x100
        // view with a 12 px stroke: size is 100, left is 56, top is 6, and the rectangle runs from
        // (56,6) to (144,94).
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        arcRect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(arcRect, trackPaint);
        // The arc starts at -90 degrees, the top of the ring, and sweeps clockwise: 25 percent
        // sweeps 90 degrees.
        canvas.drawArc(arcRect, -90f, 360f * percent / 100f, false, progressPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent centres the glyphs
        // vertically on the view's middle.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }
}

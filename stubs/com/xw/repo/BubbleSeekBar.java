// Stand-in for BubbleSeekBar (com.xw.repo.BubbleSeekBar): a seek bar with one notch per section
// label; the thumb snaps to the notches and a bubble above it shows the current label while it
// is dragged. With section labels set, the range runs from 0 to the highest label index.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {

    /** Fills the label of each section; the bar passes its section count and an array to fill. */
    public interface CustomSectionTextArray {
        SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private SparseArray<String> labels = new SparseArray<>();
    private int max = 100;
    private int sectionCount = 10;
    private int progress;
    private boolean dragging;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * dp);
    }

    public void setCustomSectionTextArray(CustomSectionTextArray array) {
        SparseArray<String> filled = array.onCustomize(sectionCount, new SparseArray<>());
        labels = filled != null ? filled : new SparseArray<>();
        if (labels.size() > 0) {
            max = Math.max(1, labels.keyAt(labels.size() - 1));
            sectionCount = max;
        }
        setProgress(progress);
    }

    /** Out-of-range values are clamped, and the value is snapped to the nearest notch. */
    public void setProgress(float value) {
        float step = (float) max / sectionCount;
        // The value is always snapped to a notch here, whereas BubbleSeekBar moves freely between
        // notches unless its auto-adjust section mark option is on.
        progress = Math.round(Math.round(Math.max(0, Math.min(max, value)) / step) * step);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (240 * dp), widthMeasureSpec),
                resolveSize((int) (80 * dp) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + 16 * dp;
    }

    private float right() {
        return getWidth() - getPaddingRight() - 16 * dp;
    }

    private float xOf(float value) {
        return left() + (right() - left()) * value / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + 40 * dp;
        float x = xOf(progress);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * dp);
        paint.setColor(0xFFD8D8D8);
        canvas.drawLine(left(), y, right(), y, paint);
        paint.setColor(0xFF0079FF);
        canvas.drawLine(left(), y, x, y, paint);
        for (int i = 0; i <= sectionCount; i++) {
            float value = (float) max * i / sectionCount;
            float sx = xOf(value);
            paint.setColor(value <= progress ? 0xFF0079FF : 0xFFD8D8D8);
            canvas.drawCircle(sx, y, 4 * dp, paint);
            String label = labels.get(Math.round(value));
            if (label != null) {
                paint.setColor(Math.round(value) == progress ? 0xFF0079FF : 0xFF999999);
                canvas.drawText(label, sx, y + 26 * dp, paint);
            }
        }
        paint.setColor(0xFF0079FF);
        canvas.drawCircle(x, y, (dragging ? 10 : 8) * dp, paint);
        if (dragging) {
            String text = labels.get(progress, String.valueOf(progress));
            float half = Math.max(16 * dp, paint.measureText(text) / 2 + 8 * dp);
            canvas.drawRoundRect(x - half, y - 38 * dp, x + half, y - 16 * dp, 11 * dp, 11 * dp, paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawText(text, x, y - 23 * dp, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || right() <= left()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                setProgress((event.getX() - left()) / (right() - left()) * max);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }
}

// Stand-in for the range slider library (RangeSeekBar) that the brush sheet uses: a horizontal
// slider over [min, max] in single-thumb mode (1), the only mode the app uses. The thumb is drawn
// from its bitmap when one is set, else as a white circle.
package com.bralarex.luping.ui.view.seekbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.recorder.core.ui.widget.slider.RangeChangeListener;

public class RangeSeekBar extends View {

    /** The thumb: its size, its picture and its value. */
    public class SeekBar {
        private int thumbWidth = Math.round(20 * getResources().getDisplayMetrics().density);
        private int thumbHeight = thumbWidth;
        private int resourceId;
        private Bitmap thumbDrawable;
        private float progressValue;

        public int getThumbWidth() {
            return thumbWidth;
        }

        public void setThumbWidth(int thumbWidth) {
            this.thumbWidth = thumbWidth;
            requestLayout();
        }

        public int getThumbHeight() {
            return thumbHeight;
        }

        public void setThumbHeight(int thumbHeight) {
            this.thumbHeight = thumbHeight;
            requestLayout();
        }

        /** The drawable resource the thumb bitmap was made from. */
        public int getResourceId() {
            return resourceId;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        public Bitmap getThumbDrawable() {
            return thumbDrawable;
        }

        public void setThumbDrawable(Bitmap thumbDrawable) {
            this.thumbDrawable = thumbDrawable;
            invalidate();
        }

        public Resources resources() {
            return getResources();
        }

        public float getProgressValue() {
            return progressValue;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SeekBar leftSeekBar = new SeekBar();
    private int progressDefaultColor = 0xFFD7D7D7;
    private int progressColor = 0xFF4BD962;
    private float min = 0f;
    private float max = 100f;
    private RangeChangeListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    /** The least gap between the two thumbs of range mode; none in single mode. */
    public int getDefaultStep() {
        return 0;
    }

    public void setProgressDefaultColor(int color) {
        progressDefaultColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    /** minInterval is the least gap between two thumbs, which single mode has no use for. */
    public void setRange(float min, float max, float minInterval) {
        if (max <= min) {
            throw new IllegalArgumentException("max must be greater than min");
        }
        this.min = min;
        this.max = max;
        setValue(leftSeekBar.progressValue, false);
    }

    public void setSeekBarMode(int mode) {
        // Any mode but 1 throws here, whereas RangeSeekBar also offers the two-thumb range mode 2.
        if (mode != 1) {
            throw new IllegalArgumentException("only the single-thumb mode 1 is supported");
        }
    }

    public void setOnRangeChangedListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(float value) {
        setValue(value, false);
    }

    private void setValue(float value, boolean fromUser) {
        leftSeekBar.progressValue = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.progressValue, max, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int height = Math.max(leftSeekBar.thumbHeight, Math.round(4 * density)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.round(200 * density), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float trackLeft() {
        return getPaddingLeft() + leftSeekBar.thumbWidth / 2f;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - leftSeekBar.thumbWidth / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = trackLeft() + (trackRight() - trackLeft()) * (leftSeekBar.progressValue - min) / (max - min);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(progressDefaultColor);
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, paint);
        paint.setColor(progressColor);
        canvas.drawLine(trackLeft(), cy, x, cy, paint);
        float w = leftSeekBar.thumbWidth, h = leftSeekBar.thumbHeight;
        if (leftSeekBar.thumbDrawable != null) {
            canvas.drawBitmap(leftSeekBar.thumbDrawable, null, new RectF(x - w / 2, cy - h / 2, x + w / 2, cy + h / 2), paint);
        } else {
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(x, cy, Math.min(w, h) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || trackRight() <= trackLeft()) {
            return false;
        }
        float value = min + (max - min) * (event.getX() - trackLeft()) / (trackRight() - trackLeft());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                setValue(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setValue(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    setValue(value, true);
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return true;
        }
    }
}

/*
 * Draws a crop frame over a video area and lets a single finger move the frame or drag its edges.
 * All geometry lives in the shared cropState. onDraw reads its crop rect, frame rect and bounds to
 * paint a transparent fill with a border, a translucent mask outside the frame, and handle bars
 * with round caps. onTouchEvent writes cropX, cropY, cropWidth, cropHeight and touchMode. A down
 * event picks edge bits or a whole-frame move, each move applies the offset from the tracker's
 * last point and limits the result to the bounds, and up or cancel returns touchMode to idle.
 */
package com.bralarex.luping.ui.view.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.core.ui.widget.crop.model.CropState;
import app.core.ui.widget.crop.model.TouchTracker;

/**
 * 裁剪视图框
 * Crop video view
 */
public class CropVideoFrameView extends View implements TouchTracker.Listener {

    /**
     * Must be assigned before the view is drawn or touched; onDraw and onTouchEvent dereference it
     * without a null check.
     */
    public CropState cropState;
    public TouchTracker touchTracker = new TouchTracker();

    public Paint borderPaint;
    public Paint maskPaint;
    public Paint innerPaint;
    public Paint handlePaint;


    public CropVideoFrameView(Context context) {
        super(context);
        // onTouchEvent does nothing unless listener is set, and it casts listener back to
        // CropVideoFrameView to reach cropState, so listener must stay this view.
        touchTracker.listener = this;
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5f);
        borderPaint.setColor(0xFF0079FF);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        // Translucent black that dims the area outside the frame.
        maskPaint.setARGB(180, 0, 0, 0);
        maskPaint.setStrokeWidth(1);

        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        innerPaint.setStyle(Paint.Style.FILL);
        // Alpha 0, so the fill drawn over the crop rect is fully transparent and only the border
        // shows.
        innerPaint.setARGB(0, 0x79, 0xFF, 1);

        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(0xFF0079FF);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // The float crop rect gets the fill and the 5 px stroke; the mask and handles below use
        // the integer frame rect.
        canvas.drawRect(cropState.getCropRect(), innerPaint);
        canvas.drawRect(cropState.getCropRect(), borderPaint);

        CropState state = cropState;
        Rect frame = state.getFrameRect();

        // The strips above and below span the full bounds width, while the side strips cover only
        // the frame's height, so the four strips tile everything outside the frame without overlap
        // and no area is dimmed twice.
        RectF above = new RectF(state.bounds.left, state.bounds.top, state.bounds.right, frame.top);
        RectF middleLeft = new RectF(state.bounds.left, frame.top, frame.left, frame.bottom);
        RectF middleRight = new RectF(frame.right, frame.top, state.bounds.right, frame.bottom);
        RectF below = new RectF(state.bounds.left, frame.bottom, state.bounds.right, state.bounds.bottom);

        RectF[] masks = {above, middleLeft, middleRight, below};
        for (RectF mask : masks) canvas.drawRect(mask, maskPaint);

        state = cropState;
        // Twelve bars, sixteen cap centers and four corner points; every slot is filled below
        // before the draw loops index them.
        Rect[] handles = new Rect[12];
        Point[] handleCenters = new Point[16];
        Point[] cornerPoints = new Point[4];

        frame = state.getFrameRect();
        // Integer division, so bar lengths scale with the frame: a 700 px wide frame gives lineW
        // 50.
        int lineW = frame.width() / 14;
        int lineH = frame.height() / 14;
        // Handles 0 to 7 come in pairs, one horizontal and one vertical bar per corner, each 2 ×
        // handleSize thick and lineW + handleSize long, starting at the corner; the matching
        // center is the bar's inner end, where a round cap is drawn.
        handles[0] = new Rect(frame.left, frame.top - state.handleSize, frame.left + lineW + state.handleSize, frame.top + state.handleSize);
        handleCenters[0] = new Point(handles[0].right, handles[0].centerY());

        handles[1] = new Rect(frame.left - state.handleSize, frame.top, frame.left + state.handleSize, frame.top + lineH + state.handleSize);
        handleCenters[1] = new Point(handles[1].centerX(), handles[1].bottom);

        handles[2] = new Rect(frame.right - lineW - state.handleSize, frame.top - state.handleSize, frame.right, frame.top + state.handleSize);
        handleCenters[2] = new Point(handles[2].left, handles[2].centerY());

        handles[3] = new Rect(frame.right - state.handleSize, frame.top, frame.right + state.handleSize, frame.top + lineH + state.handleSize);
        handleCenters[3] = new Point(handles[3].centerX(), handles[3].bottom);

        handles[4] = new Rect(frame.left - state.handleSize, frame.bottom - lineH - state.handleSize, frame.left + state.handleSize, frame.bottom);
        handleCenters[4] = new Point(handles[4].centerX(), handles[4].top);

        handles[5] = new Rect(frame.left, frame.bottom - state.handleSize, frame.left + lineW + state.handleSize, frame.bottom + state.handleSize);
        handleCenters[5] = new Point(handles[5].right, handles[5].centerY());

        handles[6] = new Rect(frame.right - state.handleSize, frame.bottom - lineH - state.handleSize, frame.right + state.handleSize, frame.bottom);
        handleCenters[6] = new Point(handles[6].centerX(), handles[6].top);

        handles[7] = new Rect(frame.right - lineW - state.handleSize, frame.bottom - state.handleSize, frame.right, frame.bottom + state.handleSize);
        handleCenters[7] = new Point(handles[7].left, handles[7].centerY());

        // Handles 8 to 11 are bars 2 × lineW long, centered on each edge's midpoint; both ends of
        // each bar get a cap, which fills centers 8 to 15.
        handles[8] = new Rect(frame.centerX() - lineW, frame.top - state.handleSize, frame.centerX() + lineW, frame.top + state.handleSize);
        handleCenters[8] = new Point(handles[8].left, handles[8].centerY());
        handleCenters[9] = new Point(handles[8].right, handles[8].centerY());

        handles[9] = new Rect(frame.centerX() - lineW, frame.bottom - state.handleSize, frame.centerX() + lineW, frame.bottom + state.handleSize);
        handleCenters[10] = new Point(handles[9].left, handles[9].centerY());
        handleCenters[11] = new Point(handles[9].right, handles[9].centerY());

        handles[10] = new Rect(frame.left - state.handleSize, frame.centerY() - lineH, frame.left + state.handleSize, frame.centerY() + lineH);
        handleCenters[12] = new Point(handles[10].centerX(), handles[10].top);
        handleCenters[13] = new Point(handles[10].centerX(), handles[10].bottom);

        handles[11] = new Rect(frame.right - state.handleSize, frame.centerY() - lineH, frame.right + state.handleSize, frame.centerY() + lineH);
        handleCenters[14] = new Point(handles[11].centerX(), handles[11].top);
        handleCenters[15] = new Point(handles[11].centerX(), handles[11].bottom);

        // Corner circles round off the joint where a corner's two bars meet.
        cornerPoints[0] = new Point(frame.left, frame.top);
        cornerPoints[1] = new Point(frame.right, frame.top);
        cornerPoints[2] = new Point(frame.left, frame.bottom);
        cornerPoints[3] = new Point(frame.right, frame.bottom);

        // Equal to the bars' half thickness, so each circle lines up with the bar edges as a
        // rounded cap.
        float radius = state.handleSize;

        for (int i = 0; i < 12; i++) canvas.drawRect(handles[i], handlePaint);
        for (int i = 0; i < 16; i++) {
            canvas.drawCircle(handleCenters[i].x, handleCenters[i].y, radius, handlePaint);
        }
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(cornerPoints[i].x, cornerPoints[i].y, radius, handlePaint);
        }
        canvas.restore();
        super.onDraw(canvas);
    }

    /*
     * Touch modes: 1 = idle, 2 = left edge, 4 = right edge, 8 = top edge,
     * 16 = bottom edge (edge flags may combine), 32 = move the whole frame.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TouchTracker tracker = this.touchTracker;
        boolean handled;
        // Only single-pointer events are handled; a second finger drops tracking and returns
        // false, ending the gesture for this view.
        if (tracker.listener != null && event.getPointerCount() == 1) {
            // Masking strips the pointer index bits so the plain action code is compared.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN) {
                TouchTracker.Listener listener = tracker.listener;
                float x = event.getX();
                float y = event.getY();
                CropState state = ((CropVideoFrameView) listener).cropState;
                RectF crop = state.getCropRect();
                // Edges can be grabbed within a ninth of the frame size
                double marginX = crop.width() / 9.0F;
                double marginY = crop.height() / 9.0F;
                double touchX = x;
                // withinX and withinY test the crop rect grown by the margins, so a touch near the
                // top or bottom edge grabs it only if it is also horizontally within reach, and
                // the same holds for the side edges.
                boolean withinX = touchX >= crop.left - marginX && touchX < crop.right + marginX;
                double touchY = y;
                boolean withinY = touchY >= crop.top - marginY && touchY < crop.bottom + marginY;
                // Example: crop left 90, right 990 gives marginX 100; a touch at x 40 is 50 from
                // the left edge and sets bit 2, while x 200 is 110 away and does not. Bits are
                // ORed onto the idle value 1, so a left-edge grab leaves touchMode at 3.
                if (Math.abs(crop.left - x) < marginX && withinY) {
                    state.touchMode |= 2;
                }
                if (Math.abs(crop.right - x) < marginX && withinY) {
                    state.touchMode |= 4;
                }
                if (Math.abs(crop.top - y) < marginY && withinX) {
                    state.touchMode |= 8;
                }
                if (Math.abs(crop.bottom - y) < marginY && withinX) {
                    state.touchMode |= 0x10;
                }
                // touchMode still equals 1 only if no edge bit was added, so moving the whole
                // frame needs a touch inside the crop rect but clear of every edge margin.
                if (state.touchMode == 1 && crop.contains((int) x, (int) y)) {
                    state.touchMode = 32;
                }
                // Move events are acted on only while tracking is true.
                tracker.tracking = true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                TouchTracker.Listener listener = tracker.listener;
                ((CropVideoFrameView) listener).cropState.touchMode = 1;
                tracker.tracking = false;
            } else if (tracker.tracking && action == MotionEvent.ACTION_MOVE
                    && (Math.abs(tracker.lastPoint.x - event.getX()) > 0.05F
                    || Math.abs(tracker.lastPoint.y - event.getY()) > 0.05F)) {
                TouchTracker.Listener listener = tracker.listener;
                // Reached only when the pointer moved more than 0.05 px on at least one axis; dx
                // and dy are measured from lastPoint.
                float dx = event.getX() - tracker.lastPoint.x;
                float dy = event.getY() - tracker.lastPoint.y;
                CropVideoFrameView view = (CropVideoFrameView) listener;
                CropState state = view.cropState;
                int mode = state.touchMode;
                // Mode 1 means the down landed outside the frame and its margins, so the drag
                // changes nothing.
                if (mode != 1) {
                    if (mode == 32) {
                        // Move the frame and keep it inside the bounds
                        float newX = state.cropX + dx;
                        state.cropX = newX;
                        state.cropY += dy;
                        float minX = state.bounds.left;
                        state.cropX = newX < minX ? minX : newX;
                        float cropRight = state.getCropRight();
                        float maxX = state.bounds.right;
                        // Example: bounds right 1000 and cropWidth 300; once getCropRight reaches
                        // 1000, cropX becomes 1000 - 300 = 700. Vertical clamping below follows
                        // the same top-then-bottom order.
                        state.cropX = cropRight >= maxX ? maxX - state.cropWidth : state.cropX;
                        float newY = state.cropY;
                        float minY = state.bounds.top;
                        state.cropY = newY < minY ? minY : newY;
                        float cropBottom = state.getCropBottom();
                        float maxY = state.bounds.bottom;
                        state.cropY = cropBottom >= maxY ? maxY - state.cropHeight : state.cropY;
                    } else {
                        // Resize the dragged edges, keeping at least 30 px and staying inside the bounds
                        RectF crop = state.getCropRect();
                        // limit is a float copy of the bounds; the edges are edited on crop and
                        // written back to cropX, cropY, cropWidth and cropHeight afterwards.
                        RectF limit = new RectF(state.bounds);
                        if ((state.touchMode & 2) != 0) {
                            // Example: left 100, right 400, bounds.left 0: dx -150 gives -50,
                            // which is raised to 0; dx +290 gives 390, which is lowered to right -
                            // 30 = 370.
                            float newLeft = crop.left + dx;
                            crop.left = newLeft;
                            float minLeft = limit.left;
                            if (newLeft < minLeft) {
                                newLeft = minLeft;
                            }
                            crop.left = newLeft;
                            float maxLeft = crop.right - 30.0F;
                            crop.left = newLeft > maxLeft ? maxLeft : newLeft;
                        }
                        // Right is handled after left, so its 30 px minimum is measured from the
                        // already updated left edge; top and bottom follow the same order.
                        if ((state.touchMode & 4) != 0) {
                            float newRight = crop.right + dx;
                            crop.right = newRight;
                            float maxRight = limit.right;
                            if (newRight > maxRight) {
                                newRight = maxRight;
                            }
                            crop.right = newRight;
                            float minRight = crop.left + 30.0F;
                            crop.right = newRight < minRight ? minRight : newRight;
                        }
                        if ((state.touchMode & 8) != 0) {
                            float newTop = crop.top + dy;
                            crop.top = newTop;
                            float minTop = limit.top;
                            if (newTop < minTop) {
                                newTop = minTop;
                            }
                            crop.top = newTop;
                            float maxTop = crop.bottom - 30.0F;
                            crop.top = newTop > maxTop ? maxTop : newTop;
                        }
                        if ((state.touchMode & 0x10) != 0) {
                            float newBottom = crop.bottom + dy;
                            crop.bottom = newBottom;
                            float maxBottom = limit.bottom;
                            if (newBottom > maxBottom) {
                                newBottom = maxBottom;
                            }
                            crop.bottom = newBottom;
                            float minBottom = crop.top + 30.0F;
                            crop.bottom = newBottom < minBottom ? minBottom : newBottom;
                        }
                        float cropLeft = crop.left;
                        state.cropX = cropLeft;
                        float cropTop = state.cropY = crop.top;
                        float cropRight = crop.right;
                        float width = cropRight - cropLeft;
                        state.cropWidth = width;
                        state.cropHeight = crop.bottom - cropTop;
                        // Apply the aspect ratio (width / height) to the new size
                        float ratio = state.aspectRatio.value;
                        // Ratio above 1: height follows the new width. Example: ratio 2 and width
                        // 320 give height 160; if cropY + 160 passed crop.bottom, height would
                        // become crop.bottom - cropY and width would become height × 2.
                        if (ratio > 1.0F) {
                            float height = state.cropHeight = width / ratio;
                            if (cropLeft + width > cropRight) {
                                state.cropWidth = width;
                                state.cropHeight = height;
                            }
                            float y = state.cropY;
                            float bottomEdge = state.cropHeight + y;
                            float maxBottom = crop.bottom;
                            if (bottomEdge > maxBottom) {
                                state.cropWidth = (state.cropHeight = maxBottom - y) * state.aspectRatio.value;
                            }
                        } else {
                            // A ratio of 0 or below matches neither branch, so the free-form size
                            // from the edge drags is kept.
                            boolean positive = ratio > 0.0F;
                            if ((state.aspectRatio.value < 1.0F) & positive) {
                                float height = state.cropHeight;
                                float currentRatio = state.aspectRatio.value;
                                // Ratio below 1: width follows height. Example: ratio 0.5 and
                                // height 400 give width 200; if cropX + 200 passed crop.right,
                                // width would shrink to crop.right - cropX and height to width /
                                // 0.5.
                                state.cropWidth = height * currentRatio;
                                float y = state.cropY;
                                float maxBottom = crop.bottom;
                                if (height + y > maxBottom) {
                                    state.cropWidth = (state.cropHeight = maxBottom - y) * currentRatio;
                                }
                                float x = state.cropX;
                                float rightEdge = state.cropWidth + x;
                                float maxRight = crop.right;
                                if (rightEdge > maxRight) {
                                    state.cropHeight = (state.cropWidth = maxRight - x) / state.aspectRatio.value;
                                }
                            } else if (state.aspectRatio.value == 1.0F) {
                                // Square: the longer side is tried first, then cut back to the
                                // dragged rect. Example: 300 × 200 gives side 300; cropY + 300
                                // passes crop.bottom (cropY + 200), so both sides become 200.
                                float side = Math.max(state.cropWidth, state.cropHeight);
                                state.cropWidth = side;
                                state.cropHeight = side;
                                float x = state.cropX;
                                float maxRight = crop.right;
                                if (side + x > maxRight) {
                                    state.cropHeight = state.cropWidth = maxRight - x;
                                }
                                float y = state.cropY;
                                float bottomEdge = state.cropHeight + y;
                                float maxBottom = crop.bottom;
                                if (bottomEdge > maxBottom) {
                                    state.cropWidth = state.cropHeight = maxBottom - y;
                                }
                            }
                        }
                    }
                }
                // Requests a redraw so onDraw paints the updated state.
                view.invalidate();
            }
            // Set on every handled event, including down and moves under the threshold, so the
            // next delta starts from this point.
            tracker.lastPoint.set(event.getX(), event.getY());
            handled = true;
        } else {
            tracker.tracking = false;
            handled = false;
        }
        return handled;
    }


}

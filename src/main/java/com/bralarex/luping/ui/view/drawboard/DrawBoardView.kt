package com.bralarex.luping.ui.view.drawboard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import java.util.LinkedList

/**
 * 画板: strokes drawn with the finger onto a bitmap. Each finished stroke is kept in drawSteps,
 * so an undo can clear the bitmap and draw the remaining ones again.
 */
class DrawBoardView(context: Context) : View(context) {
    /**
     * 画笔颜色, used from the next stroke on
     */
    var paintColor = Color.RED
    /**
     * 画笔粗细 (px), used from the next stroke on
     */
    var lineStrokeWidth = 2f
    /**
     * Off while the brush settings sheet is open
     */
    var drawEnabled = true
    /**
     * Set after an undo, cleared by the next stroke
     */
    var isUndone = false
    /**
     * Draws into bitmap; replaced by a canvas of the view's size once it is measured
     */
    var canvas = Canvas()
    var bitmap: Bitmap? = null
    /**
     * Finished strokes, oldest first
     */
    val drawSteps = LinkedList<DrawStep>()
    /**
     * The stroke under the finger, drawn over the bitmap until it is finished
     */
    val cachedSteps = LinkedList<DrawStep>()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0 || h <= 0) return
        val newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val newCanvas = Canvas(newBitmap)
        // The finished strokes are drawn again at the new size.
        for (step in drawSteps) {
            step.draw(newCanvas)
        }
        bitmap = newBitmap
        canvas = newCanvas
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        for (step in cachedSteps) {
            step.draw(canvas)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!drawEnabled) return false
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val paint = Paint().apply {
                    isAntiAlias = true
                    style = Paint.Style.STROKE
                    strokeJoin = Paint.Join.ROUND
                    strokeCap = Paint.Cap.ROUND
                    color = paintColor
                    strokeWidth = lineStrokeWidth
                }
                val path = Path()
                path.moveTo(x, y)
                cachedSteps.clear()
                cachedSteps.add(DrawStep(path, paint))
                isUndone = false
            }
            MotionEvent.ACTION_MOVE -> {
                cachedSteps.lastOrNull()?.path?.lineTo(x, y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val step = cachedSteps.lastOrNull()
                if (step != null) {
                    step.path.lineTo(x, y)
                    step.draw(canvas)
                    drawSteps.add(step)
                    cachedSteps.clear()
                }
            }
        }
        invalidate()
        return true
    }

    /**
     * One stroke: its path and the paint it was drawn with
     */
    class DrawStep(val path: Path, val paint: Paint) {
        fun draw(canvas: Canvas) {
            canvas.drawPath(path, paint)
        }
    }
}

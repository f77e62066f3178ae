/*
 * A custom view that draws a light grey rounded track with a dark rounded bar over it, whose width
 * is the progress share of the view's width. Both setters store their value and call invalidate,
 * so onDraw repaints.
 */
package com.renreria.spanishkeyboard.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A rounded horizontal bar filled to its progress, from 0 to 100. */
class RoundProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }
    private val bar = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private var progress = 0

    fun setProgressColor(color: Int) {
        bar.color = color
        invalidate()
    }

    fun setProgress(value: Int) {
        progress = value.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Half the height as corner radius gives fully round ends. Example: width 200 and progress
        // 40 give a bar 200 * 40 / 100 = 80 px wide.
        val radius = height / 2f
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, track)
        canvas.drawRoundRect(0f, 0f, width * progress / 100f, height.toFloat(), radius, radius, bar)
    }
}

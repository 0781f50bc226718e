/*
 * Draws a dot centred in the view, plus a filled ring that grows from the dot to the view's edge
 * and fades as it grows. An endless animator moves spread from 0 to 1 and redraws each frame.
 * Start and stop control it, and detaching also cancels it.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * The marker of the address field being edited: a dot that sends out fading rings while its
 * ripple animation runs.
 */
class RippleMarkerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var colour = Color.BLACK

    /** How far the ring has spread, 0 (no ring) to 1 (the view's edge). */
    private var spread = 0f

    /**
     * Runs 0 to 1 over 1200 ms, then starts again from 0.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1200
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            spread = it.animatedValue as Float
            invalidate()
        }
    }

    fun setColour(colour: Int) {
        this.colour = colour
        invalidate()
    }

    fun startRippleAnimation() {
        // The check keeps repeated calls from restarting a ring midway.
        if (!animator.isStarted) animator.start()
    }

    fun stopRippleAnimation() {
        animator.cancel()
        // Resets spread so the next draw shows only the dot.
        spread = 0f
        invalidate()
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops the endless animator from invalidating a detached view.
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val centreX = width / 2f
        val centreY = height / 2f
        // Half the smaller side, so the ring reaches but never passes the nearer edge.
        val maxRadius = min(centreX, centreY)
        val dotRadius = maxRadius / 3
        paint.color = colour
        if (spread > 0f) {
            // Example on a 60×60 view: maxRadius 30 and dot 10. At spread 0.5 the ring has radius
            // 20 and alpha 127.
            paint.alpha = ((1 - spread) * 255).toInt()
            canvas.drawCircle(centreX, centreY, dotRadius + (maxRadius - dotRadius) * spread, paint)
            // Alpha is restored so the dot is drawn fully opaque.
            paint.alpha = 255
        }
        canvas.drawCircle(centreX, centreY, dotRadius, paint)
    }
}

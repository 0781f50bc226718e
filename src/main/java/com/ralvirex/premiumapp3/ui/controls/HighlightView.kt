/*
 * Dims a parent view except for a circle around one target view, and sends the tap that ends it to
 * one of two listeners. Builder gathers the parent, target, optional content, placement, pulse
 * size and listeners, and the view reads them from the builder when it needs them. show attaches
 * the view full-size to the parent and starts the pulse. onLayout turns the target's window
 * position into this view's coordinates and places the content. onDraw then cuts a circular hole
 * in the dim layer, and the first tap removes the view.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.hypot
import kotlin.math.max

/**
 * Points the user at one view: the parent is dimmed except for a pulsing circle round the target,
 * with the content (a hint) below or above it. A tap inside the circle goes to the target listener,
 * any other tap to the dismiss listener; either tap removes the highlight.
 */
@SuppressLint("ViewConstructor")
class HighlightView private constructor(context: Context, private val builder: Builder) : FrameLayout(context) {

    /**
     * Fills everything but the hole with DIM_COLOUR.
     */
    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = DIM_COLOUR }

    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    /**
     * With even-odd filling, the circle drawn inside the full rectangle becomes a hole, not more
     * fill.
     */
    private val dimmed = Path().apply { fillType = Path.FillType.EVEN_ODD }
    private var centreX = 0f
    private var centreY = 0f
    private var radius = 0f
    /**
     * Scale applied to radius when drawing. The animator keeps it between minPulseSize and 1.
     */
    private var pulse = 1f

    /**
     * Swings from minPulseSize to 1 and back, 800 ms each way, forever, redrawing each frame. With
     * the default of 1 the circle does not move.
     */
    private val pulseAnimator = ValueAnimator.ofFloat(builder.minPulseSize, 1f).apply {
        duration = 800
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            pulse = it.animatedValue as Float
            invalidate()
        }
    }

    init {
        // A FrameLayout skips onDraw unless this is cleared.
        setWillNotDraw(false)
        // The content becomes the only child, sized to itself and placed in onLayout.
        builder.contentView?.let { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)) }
    }

    /**
     * Shows the highlight over the parent view; does nothing while it is showing.
     */
    fun show() {
        // Without a parent view, show does nothing.
        val parentView = builder.parentView ?: return
        // A non-null parent means the view is already attached.
        if (parent != null) return
        parentView.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pulseAnimator.start()
    }

    private fun dismiss() {
        // The animator repeats forever, so it must be cancelled or it keeps invalidating a removed
        // view.
        pulseAnimator.cancel()
        (parent as? ViewGroup)?.removeView(this)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val target = builder.targetView ?: return
        // Both positions are in window coordinates, so their difference is the target's offset
        // inside this view. Example: own at (0,100), target at (40,300) and 80×40 gives a centre
        // of (80,220) and a radius of 80.
        val own = IntArray(2).also { getLocationInWindow(it) }
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        centreX = at[0] - own[0] + target.width / 2f
        centreY = at[1] - own[1] + target.height / 2f
        // The radius is the target's larger side, not half of it, so the circle clears the target
        // with room to spare.
        radius = max(target.width, target.height).toFloat()
        builder.contentView?.let { content ->
            content.x = (centreX - content.width / 2f).coerceIn(0f, max(0f, (width - content.width).toFloat()))
            // Above: the content's bottom meets the circle's top. Below: its top meets the
            // circle's bottom. There is no vertical clamp.
            content.y = if (builder.isAboveTarget) centreY - radius - content.height else centreY + radius
        }
    }

    override fun onDraw(canvas: Canvas) {
        val pulseRadius = radius * pulse
        // rewind reuses the path's storage each frame.
        dimmed.rewind()
        dimmed.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        dimmed.addCircle(centreX, centreY, pulseRadius, Path.Direction.CW)
        canvas.drawPath(dimmed, dimPaint)
        canvas.drawCircle(centreX, centreY, pulseRadius, ringPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // The hit test uses the full radius, not the pulsing one, so the target area does not
            // shrink with the pulse.
            val isOnTarget = hypot(event.x - centreX, event.y - centreY) <= radius
            // The view is removed before either listener runs.
            dismiss()
            if (isOnTarget) builder.targetListener?.invoke() else builder.dismissListener?.invoke()
        }
        // Every touch is consumed, so nothing under the dim layer can be used while it shows.
        return true
    }

    /**
     * The activity becomes the view's context, and the built view keeps this builder.
     */
    class Builder(private val activity: Activity) {
        internal var parentView: ViewGroup? = null
        internal var contentView: View? = null
        internal var targetView: View? = null
        /**
         * Defaults: content above the target and no pulse.
         */
        internal var isAboveTarget = true
        internal var minPulseSize = 1f
        internal var targetListener: (() -> Unit)? = null
        internal var dismissListener: (() -> Unit)? = null

        fun setParentView(parentView: ViewGroup) = apply { this.parentView = parentView }

        fun setContentView(contentView: View) = apply { this.contentView = contentView }

        fun setTargetView(targetView: View) = apply { this.targetView = targetView }

        fun setAboveTarget(isAboveTarget: Boolean) = apply { this.isAboveTarget = isAboveTarget }

        fun setMinPulseSize(minPulseSize: Float) = apply { this.minPulseSize = minPulseSize }

        fun setTargetListener(listener: () -> Unit) = apply { targetListener = listener }

        fun setDismissListener(listener: () -> Unit) = apply { dismissListener = listener }

        /**
         * Each call makes a new view that shares this builder, so later setter calls change what
         * it draws and which listener fires.
         */
        fun build() = HighlightView(activity, this)
    }

    private companion object {
        /**
         * Black with alpha 0x99, so the screen below stays partly visible.
         */
        const val DIM_COLOUR = 0x99000000.toInt()
    }
}

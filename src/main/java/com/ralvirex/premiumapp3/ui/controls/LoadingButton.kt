/*
 * A card button whose look follows a four-step State. setState repaints the background, swaps the
 * text for a spinner while Active, and shows a fixed success text in Success. setText keeps the
 * label apart from what is on screen, so the label returns after Success. Click listeners are
 * wrapped so they fire only in InActive.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.ralvirex.premiumapp3.R

/**
 * A button that shows the progress of what it started. It takes clicks only while InActive:
 * NotReady is greyed out, Active shows a spinner instead of the text, Success a tick.
 */
class LoadingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CardView(context, attrs) {

    enum class State {
        NotReady,
        InActive,
        Active,
        Success
    }

    /**
     * Starts NotReady, and init applies that look, so a new button takes no clicks.
     */
    private var state: State = State.NotReady

    /**
     * The caller's text, kept so it can return after Success.
     */
    private var label: CharSequence = ""

    private val textView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, R.color.on_primary))
        textSize = 16f
    }

    private val progress = ProgressBar(context).apply { isIndeterminate = true }

    init {
        addView(textView, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progress, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setState(State.NotReady)
    }

    fun setState(state: State) {
        this.state = state
        setCardBackgroundColor(
            ContextCompat.getColor(
                context, when (state) {
                    State.NotReady -> R.color.loading_button_not_ready
                    State.Success -> R.color.loading_button_success
                    else -> R.color.primary
                }
            )
        )
        // Only one of spinner and text is ever shown.
        progress.isVisible = state == State.Active
        textView.isVisible = state != State.Active
        // Success replaces the text with a fixed string. Any other state restores the label.
        textView.text = if (state == State.Success) context.getString(R.string.loading_button_success) else label
    }

    fun setText(text: String) {
        label = text
        // In Success the new label is stored but not shown until the state changes.
        if (state != State.Success) textView.text = text
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        // The wrapper checks the state at click time, so later setState calls take effect without
        // setting the listener again. Null clears the listener.
        super.setOnClickListener(listener?.let { View.OnClickListener { view -> if (state == State.InActive) it.onClick(view) } })
    }
}

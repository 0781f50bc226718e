/*
 * Builds the enter and exit animators of a Visibility transition. Both callbacks hand off to
 * animate, which runs alpha and both scale axes together on one ObjectAnimator. The exit animator
 * also gets a listener that restores the view when it ends.
 */
package com.ralvirex.premiumapp3.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.ViewGroup
import androidx.transition.TransitionValues
import androidx.transition.Visibility

/**
 * Appearing views grow from 90 % and fade in; disappearing ones shrink and fade out.
 */
class ScaleAndFade : Visibility() {

    override fun onAppear(
        sceneRoot: ViewGroup,
        view: View,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator = animate(view, 0f, 1f)

    override fun onDisappear(
        sceneRoot: ViewGroup,
        view: View,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator = animate(view, 1f, 0f).apply {
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Without this reset the view would keep alpha 0 and 90 % scale after the exit
                // finishes.
                view.alpha = 1f
                view.scaleX = 1f
                view.scaleY = 1f
            }
        })
    }

    private fun animate(view: View, fromAlpha: Float, toAlpha: Float): Animator {
        // Scale follows alpha: alpha 0 gives 0.9 + 0.1 × 0 = 0.9, and alpha 1 gives 1.0.
        val fromScale = 0.9f + 0.1f * fromAlpha
        val toScale = 0.9f + 0.1f * toAlpha
        return ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.ALPHA, fromAlpha, toAlpha),
            PropertyValuesHolder.ofFloat(View.SCALE_X, fromScale, toScale),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, fromScale, toScale)
        )
    }
}

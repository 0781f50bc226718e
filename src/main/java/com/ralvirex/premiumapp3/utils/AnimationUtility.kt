package com.ralvirex.premiumapp3.utils

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

object AnimationUtility {

    /**
     * Screens scale and fade in over 350 ms, easing out, and leave the same way, easing in. With a
     * target id only that view animates.
     */
    fun setupScaleFadeAnimation(fragment: Fragment, @IdRes targetId: Int = 0) {
        fun transition(entering: Boolean) = ScaleAndFade().apply {
            duration = 350
            interpolator = if (entering) DecelerateInterpolator() else AccelerateInterpolator()
            if (targetId != 0) addTarget(targetId)
        }
        fragment.enterTransition = transition(true)
        fragment.reenterTransition = fragment.enterTransition
        fragment.exitTransition = transition(false)
        fragment.returnTransition = fragment.exitTransition
    }
}

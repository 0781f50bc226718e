/*
 * Checks that FragmentAnimatorUpdateListener sends an animation update to the handler its selector
 * names. Selectors 0 and 1 go to a LoadingFragment and the rest to a BookingFragment. Each
 * selector gets a fresh fragment, whose calls list must hold exactly the one expected name.
 */
package com.ralvirex.premiumapp3.dispatch

import android.animation.ValueAnimator
import android.app.Application
import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.airbnb.lottie.LottieAnimationView
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment
import com.ralvirex.premiumapp3.ui.fragments.FragmentAnimatorUpdateListener
import com.ralvirex.premiumapp3.ui.fragments.LoadingFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class FragmentAnimatorUpdateListenerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Never started: the listener only needs an animator to receive.
     */
    private val animator = ValueAnimator.ofFloat(0f, 1f)

    /**
     * routes also maps 3 and -1 to the last name, so those fall into the else branch with 2 and
     * must reach onViewAnimationUpdate.
     */
    @Test
    fun everySelectorReachesItsHandler() = assertRoutes(
        routes("onLogoAnimationUpdate", "onBackgroundAnimationUpdate", "onViewAnimationUpdate")
    ) { selector ->
        if (selector == 0 || selector == 1) {
            LoadingFragment().also {
                // Here the Lottie view comes first and the fragment second; the BookingFragment
                // branch passes its fragment first and a plain View second.
                FragmentAnimatorUpdateListener(LottieAnimationView(context), it, selector).onAnimationUpdate(animator)
            }.calls
        } else {
            BookingFragment().also { FragmentAnimatorUpdateListener(it, View(context), selector).onAnimationUpdate(animator) }.calls
        }
    }
}

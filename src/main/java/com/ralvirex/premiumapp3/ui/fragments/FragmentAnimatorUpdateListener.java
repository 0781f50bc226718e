/*
 * Relays ValueAnimator frames to static animation handlers on LoadingFragment and BookingFragment.
 * The two untyped fields hold different things depending on the selector. For 0 and 1, target is a
 * LottieAnimationView and extra is the LoadingFragment. Otherwise target is the BookingFragment
 * and extra is the View being animated.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public final class FragmentAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int selector;
    /**
     * Typed as Object because its meaning depends on the selector; it is cast again on every
     * animation frame.
     */
    public final Object target;
    public final Object extra;

    public FragmentAnimatorUpdateListener(Object target, Object extra, int selector) {
        this.selector = selector;
        this.target = target;
        this.extra = extra;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (selector) {
            case 0:
                LoadingFragment.onLogoAnimationUpdate((LottieAnimationView) target, (LoadingFragment) extra, valueAnimator);
                return;
            case 1:
                LoadingFragment.onBackgroundAnimationUpdate((LottieAnimationView) target, (LoadingFragment) extra, valueAnimator);
                return;
            default:
                BookingFragment.onViewAnimationUpdate((BookingFragment) target, (View) extra, valueAnimator);
                return;
        }
    }
}

package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Target and extra are untyped so one class can cover two fragments, and their meaning depends on
 * the selector. Cases 0 and 1 take an animation view and then a LoadingFragment. The default case
 * takes a BookingFragment and then a View.
 */
public final class FragmentAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int selector;
    public final Object target;
    public final Object extra;

    public FragmentAnimatorUpdateListener(Object obj, Object obj2, int i) {
        this.selector = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.selector;
        Object obj = this.extra;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                LoadingFragment.onLogoAnimationUpdate((LottieAnimationView) obj2, (LoadingFragment) obj, valueAnimator);
                return;
            case 1:
                LoadingFragment.onBackgroundAnimationUpdate((LottieAnimationView) obj2, (LoadingFragment) obj, valueAnimator);
                return;
            default:
                BookingFragment.onViewAnimationUpdate((BookingFragment) obj2, (View) obj, valueAnimator);
                return;
        }
    }
}

/*
 * Forwards ValueAnimator frames to AddCardFragment, one instance per animated element. The
 * elements are the card-number, expiry, CVV, name, postcode and address fields, plus the forward
 * and backward card flips. The animator is passed on unchanged, so this class keeps no animation
 * state of its own.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.animation.ValueAnimator;

public final class AddCardAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int selector;
    public final AddCardFragment fragment;

    public AddCardAnimatorUpdateListener(AddCardFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (selector) {
            case 0:
                AddCardFragment.onCardNumberAnimationUpdate(fragment, valueAnimator);
                return;
            case 1:
                AddCardFragment.onExpiryAnimationUpdate(fragment, valueAnimator);
                return;
            case 2:
                AddCardFragment.onCvvAnimationUpdate(fragment, valueAnimator);
                return;
            case 3:
                AddCardFragment.onNameAnimationUpdate(fragment, valueAnimator);
                return;
            case 4:
                AddCardFragment.onPostcodeAnimationUpdate(fragment, valueAnimator);
                return;
            case 5:
                AddCardFragment.onAddressAnimationUpdate(fragment, valueAnimator);
                return;
            case 6:
                AddCardFragment.onCardFlipAnimationUpdate(fragment, valueAnimator);
                return;
            // Selector 7, and any value outside 0 to 6, runs the flip-back handler.
            default:
                AddCardFragment.onCardFlipBackAnimationUpdate(fragment, valueAnimator);
                return;
        }
    }
}

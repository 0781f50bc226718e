package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.animation.ValueAnimator;

/**
 * One listener per animated field on the add-card screen. The selector picks which field's handler
 * receives the animator, so each animator must be paired with the selector for its own field.
 */
public final class AddCardAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int selector;
    public final AddCardFragment fragment;

    public AddCardAnimatorUpdateListener(AddCardFragment addCardFragment, int i) {
        this.selector = i;
        this.fragment = addCardFragment;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.selector;
        AddCardFragment addCardFragment = this.fragment;
        switch (i) {
            case 0:
                AddCardFragment.onCardNumberAnimationUpdate(addCardFragment, valueAnimator);
                return;
            case 1:
                AddCardFragment.onExpiryAnimationUpdate(addCardFragment, valueAnimator);
                return;
            case 2:
                AddCardFragment.onCvvAnimationUpdate(addCardFragment, valueAnimator);
                return;
            case 3:
                AddCardFragment.onNameAnimationUpdate(addCardFragment, valueAnimator);
                return;
            case 4:
                AddCardFragment.onPostcodeAnimationUpdate(addCardFragment, valueAnimator);
                return;
            case 5:
                AddCardFragment.onAddressAnimationUpdate(addCardFragment, valueAnimator);
                return;
            case 6:
                AddCardFragment.onCardFlipAnimationUpdate(addCardFragment, valueAnimator);
                return;
            // Selector 7 and any unlisted value run the flip-back update, the counterpart of case
            // 6.
            default:
                AddCardFragment.onCardFlipBackAnimationUpdate(addCardFragment, valueAnimator);
                return;
        }
    }
}

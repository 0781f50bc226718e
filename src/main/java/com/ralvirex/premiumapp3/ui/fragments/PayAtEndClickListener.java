package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

/**
 * Click dispatcher for the pay-at-end screen. Case numbers 0 to 8 are tied to the code that builds
 * instances, so renumbering a case means updating every construction site.
 */
public final class PayAtEndClickListener implements View.OnClickListener {
    public final int selector;
    public final PayAtEndFragment fragment;

    public PayAtEndClickListener(PayAtEndFragment payAtEndFragment, int i) {
        this.selector = i;
        this.fragment = payAtEndFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.selector;
        PayAtEndFragment payAtEndFragment = this.fragment;
        switch (i) {
            case 0:
                PayAtEndFragment.onPayNowClick(payAtEndFragment, view);
                return;
            case 1:
                PayAtEndFragment.onPayWithCardClick(payAtEndFragment, view);
                return;
            case 2:
                PayAtEndFragment.onPayWithCashClick(payAtEndFragment, view);
                return;
            case 3:
                PayAtEndFragment.onChangePaymentClick(payAtEndFragment, view);
                return;
            case 4:
                PayAtEndFragment.onAddTipClick(payAtEndFragment, view);
                return;
            case 5:
                PayAtEndFragment.onRemoveTipClick(payAtEndFragment, view);
                return;
            case 6:
                PayAtEndFragment.onRetryClick(payAtEndFragment, view);
                return;
            case 7:
                PayAtEndFragment.onSkipClick(payAtEndFragment, view);
                return;
            case 8:
                PayAtEndFragment.onCloseClick(payAtEndFragment, view);
                return;
            // Selector 9 and any unlisted value fall through to the back handler.
            default:
                PayAtEndFragment.onBackClick(payAtEndFragment, view);
                return;
        }
    }
}

/*
 * Routes clicks on the pay-at-end screen to ten static handlers on PayAtEndFragment, covering
 * payment choice, tipping, retry, skip, close and back. Each button gets its own instance with a
 * fixed selector, and the clicked view is forwarded as is.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class PayAtEndClickListener implements View.OnClickListener {
    public final int selector;
    public final PayAtEndFragment fragment;

    public PayAtEndClickListener(PayAtEndFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Selectors 0 to 8 map one-to-one to handlers; 9 and any other value reach onBackClick, so
        // a wrong selector produces a back action instead of an error.
        switch (selector) {
            case 0:
                PayAtEndFragment.onPayNowClick(fragment, view);
                return;
            case 1:
                PayAtEndFragment.onPayWithCardClick(fragment, view);
                return;
            case 2:
                PayAtEndFragment.onPayWithCashClick(fragment, view);
                return;
            case 3:
                PayAtEndFragment.onChangePaymentClick(fragment, view);
                return;
            case 4:
                PayAtEndFragment.onAddTipClick(fragment, view);
                return;
            case 5:
                PayAtEndFragment.onRemoveTipClick(fragment, view);
                return;
            case 6:
                PayAtEndFragment.onRetryClick(fragment, view);
                return;
            case 7:
                PayAtEndFragment.onSkipClick(fragment, view);
                return;
            case 8:
                PayAtEndFragment.onCloseClick(fragment, view);
                return;
            default:
                PayAtEndFragment.onBackClick(fragment, view);
                return;
        }
    }
}

/*
 * Lets PayAtEndFragment react to two Unit-valued LiveData events: payment completed for selector 0
 * and payment cancelled for any other selector. The emitted Unit carries no data.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class PayAtEndObserver implements Observer {
    public final int selector;
    public final PayAtEndFragment fragment;

    public PayAtEndObserver(PayAtEndFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (selector) {
            case 0:
                PayAtEndFragment.onPaymentCompleted(fragment, (Unit) value);
                return;
            default:
                PayAtEndFragment.onPaymentCancelled(fragment, (Unit) value);
                return;
        }
    }
}

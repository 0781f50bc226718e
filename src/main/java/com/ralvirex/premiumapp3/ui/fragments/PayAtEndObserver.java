package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class PayAtEndObserver implements Observer {
    public final int selector;
    public final PayAtEndFragment fragment;

    public PayAtEndObserver(PayAtEndFragment payAtEndFragment, int i) {
        this.selector = i;
        this.fragment = payAtEndFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.selector;
        PayAtEndFragment payAtEndFragment = this.fragment;
        // Both values are Unit, so only the arrival matters. Selector 0 means completed, and any
        // other value means cancelled.
        switch (i) {
            case 0:
                PayAtEndFragment.onPaymentCompleted(payAtEndFragment, (Unit) obj);
                return;
            default:
                PayAtEndFragment.onPaymentCancelled(payAtEndFragment, (Unit) obj);
                return;
        }
    }
}

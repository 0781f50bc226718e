package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

/**
 * Holds the fragment as BaseBindingFragment so one class can serve two screens. Each case casts to
 * its own subclass and throws ClassCastException if the selector and the fragment type do not
 * match.
 */
public final class BaseBindingFocusChangeListener implements View.OnFocusChangeListener {
    public final int selector;
    public final BaseBindingFragment fragment;

    public BaseBindingFocusChangeListener(BaseBindingFragment baseBindingFragment, int i) {
        this.selector = i;
        this.fragment = baseBindingFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        int i = this.selector;
        BaseBindingFragment baseBindingFragment = this.fragment;
        switch (i) {
            case 0:
                CurrentLocationFragment.onPickupFocusChange((CurrentLocationFragment) baseBindingFragment, view, z);
                return;
            case 1:
                CurrentLocationFragment.onDestinationFocusChange((CurrentLocationFragment) baseBindingFragment, view, z);
                return;
            default:
                SelectFlightPickupFragment.onFlightSearchFocusChange((SelectFlightPickupFragment) baseBindingFragment, view, z);
                return;
        }
    }
}

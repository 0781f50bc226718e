/*
 * Routes focus changes from several views to static handlers on two fragments, choosing the
 * handler by the selector fixed at construction. Selectors 0 and 1 reach the pickup and
 * destination handlers on CurrentLocationFragment. Any other value casts the fragment to
 * SelectFlightPickupFragment, so the instance passed in must match the selector or the cast throws
 * ClassCastException.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class BaseBindingFocusChangeListener implements View.OnFocusChangeListener {
    public final int selector;
    public final BaseBindingFragment fragment;

    public BaseBindingFocusChangeListener(BaseBindingFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (selector) {
            case 0:
                CurrentLocationFragment.onPickupFocusChange((CurrentLocationFragment) fragment, view, hasFocus);
                return;
            case 1:
                CurrentLocationFragment.onDestinationFocusChange((CurrentLocationFragment) fragment, view, hasFocus);
                return;
            // Every selector other than 0 and 1 lands here, so a CurrentLocationFragment bound
            // with an unexpected selector fails on this cast.
            default:
                SelectFlightPickupFragment.onFlightSearchFocusChange((SelectFlightPickupFragment) fragment, view, hasFocus);
                return;
        }
    }
}

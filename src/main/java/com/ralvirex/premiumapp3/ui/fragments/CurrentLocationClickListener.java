/*
 * Dispatches clicks from the current-location screen to one of twelve static handlers on
 * CurrentLocationFragment. Each instance is bound to one fragment and one selector, so a single
 * class serves every clickable view. The clicked view is passed through unchanged to the handler.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

public final class CurrentLocationClickListener implements View.OnClickListener {
    /**
     * Set once at construction and never changed; values 0 to 10 map to distinct handlers, and
     * every other value, including negatives, falls to the default branch.
     */
    public final int selector;
    public final CurrentLocationFragment fragment;

    public CurrentLocationClickListener(CurrentLocationFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                CurrentLocationFragment.onPickupEditTextClick(fragment, view);
                return;
            case 1:
                CurrentLocationFragment.onActiveBookingClick(fragment, view);
                return;
            case 2:
                CurrentLocationFragment.onHailToAppClick(fragment, view);
                return;
            case 3:
                CurrentLocationFragment.onPickupEditIconClick(fragment, view);
                return;
            case 4:
                CurrentLocationFragment.onDestinationEditIconClick(fragment, view);
                return;
            case 5:
                CurrentLocationFragment.onDestinationEditTextClick(fragment, view);
                return;
            case 6:
                CurrentLocationFragment.onLocationPinClick(fragment, view);
                return;
            case 7:
                CurrentLocationFragment.onAddViaClick(fragment, view);
                return;
            case 8:
                CurrentLocationFragment.onLocationEnableClick(fragment, view);
                return;
            case 9:
                CurrentLocationFragment.onLocationEnableButtonClick(fragment, view);
                return;
            case 10:
                CurrentLocationFragment.onWhereContainerClick(fragment, view);
                return;
            // Catch-all for selector 11 and any out-of-range value, so an unexpected selector
            // calls onCentreOnMeClick rather than throwing.
            default:
                CurrentLocationFragment.onCentreOnMeClick(fragment, view);
                return;
        }
    }
}

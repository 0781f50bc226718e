package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

/**
 * One listener class serves twelve controls on the current location screen. The selector given at
 * construction picks the handler, so the case numbers must stay in step with every place that
 * creates an instance.
 */
public final class CurrentLocationClickListener implements View.OnClickListener {
    public final int selector;
    public final CurrentLocationFragment fragment;

    public CurrentLocationClickListener(CurrentLocationFragment currentLocationFragment, int i) {
        this.selector = i;
        this.fragment = currentLocationFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.selector;
        CurrentLocationFragment currentLocationFragment = this.fragment;
        switch (i) {
            case 0:
                CurrentLocationFragment.onPickupEditTextClick(currentLocationFragment, view);
                return;
            case 1:
                CurrentLocationFragment.onActiveBookingClick(currentLocationFragment, view);
                return;
            case 2:
                CurrentLocationFragment.onHailToAppClick(currentLocationFragment, view);
                return;
            case 3:
                CurrentLocationFragment.onPickupEditIconClick(currentLocationFragment, view);
                return;
            case 4:
                CurrentLocationFragment.onDestinationEditIconClick(currentLocationFragment, view);
                return;
            case 5:
                CurrentLocationFragment.onDestinationEditTextClick(currentLocationFragment, view);
                return;
            case 6:
                CurrentLocationFragment.onLocationPinClick(currentLocationFragment, view);
                return;
            case 7:
                CurrentLocationFragment.onAddViaClick(currentLocationFragment, view);
                return;
            case 8:
                CurrentLocationFragment.onLocationEnableClick(currentLocationFragment, view);
                return;
            case 9:
                CurrentLocationFragment.onLocationEnableButtonClick(currentLocationFragment, view);
                return;
            case 10:
                CurrentLocationFragment.onWhereContainerClick(currentLocationFragment, view);
                return;
            // Selector 11 and any unlisted value land here, so an unexpected selector recentres
            // the map instead of throwing.
            default:
                CurrentLocationFragment.onCentreOnMeClick(currentLocationFragment, view);
                return;
        }
    }
}

package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel;

import kotlin.Pair;
import kotlin.Unit;

/**
 * Raw Observer, so the value arrives as Object and each case casts it. The selector must match the
 * LiveData being observed, or the cast throws ClassCastException on the first emission.
 */
public final class CurrentLocationObserver implements Observer {
    public final int selector;
    public final CurrentLocationFragment fragment;

    public CurrentLocationObserver(CurrentLocationFragment currentLocationFragment, int i) {
        this.selector = i;
        this.fragment = currentLocationFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.selector;
        CurrentLocationFragment currentLocationFragment = this.fragment;
        switch (i) {
            // Unit has a single value, so for cases 0, 2, 5 and 6 only the arrival of an emission
            // carries information.
            case 0:
                CurrentLocationFragment.onUpdateFooterHeight(currentLocationFragment, (Unit) obj);
                return;
            case 1:
                CurrentLocationFragment.onMyLocationVisibilityChanged(currentLocationFragment, (Boolean) obj);
                return;
            case 2:
                CurrentLocationFragment.onClearBottomSheet(currentLocationFragment, (Unit) obj);
                return;
            case 3:
                CurrentLocationFragment.onHighlightAddressUi(currentLocationFragment, (CurrentLocationViewModel.HighLightAddressUi) obj);
                return;
            case 4:
                CurrentLocationFragment.onAddressTextPairUpdate(currentLocationFragment, (Pair) obj);
                return;
            case 5:
                CurrentLocationFragment.onShowViaHighlight(currentLocationFragment, (Unit) obj);
                return;
            case 6:
                CurrentLocationFragment.onClearSearchResults(currentLocationFragment, (Unit) obj);
                return;
            case 7:
                CurrentLocationFragment.onShowFooterAnimation(currentLocationFragment, (Integer) obj);
                return;
            // Selector 8 and any unlisted value expect a BookingContent.StageType.
            default:
                CurrentLocationFragment.onClearAddressFocus(currentLocationFragment, (BookingContent.StageType) obj);
                return;
        }
    }
}

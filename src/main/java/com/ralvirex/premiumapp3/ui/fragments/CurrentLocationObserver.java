/*
 * Subscribes CurrentLocationFragment to LiveData values, one observer instance per stream, with
 * the selector choosing which fragment handler receives each emitted value. The raw value is cast
 * to the type that handler expects. Each observer must therefore be registered on a stream
 * emitting that type, or onChanged throws ClassCastException.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel;

import kotlin.Pair;
import kotlin.Unit;

public final class CurrentLocationObserver implements Observer {
    public final int selector;
    public final CurrentLocationFragment fragment;

    public CurrentLocationObserver(CurrentLocationFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // The Unit-valued cases (0, 2, 5 and 6) act as bare signals: the value carries no data and
        // only the arrival of the event matters.
        switch (selector) {
            case 0:
                CurrentLocationFragment.onUpdateFooterHeight(fragment, (Unit) value);
                return;
            case 1:
                CurrentLocationFragment.onMyLocationVisibilityChanged(fragment, (Boolean) value);
                return;
            case 2:
                CurrentLocationFragment.onClearBottomSheet(fragment, (Unit) value);
                return;
            case 3:
                CurrentLocationFragment.onHighlightAddressUi(fragment, (CurrentLocationViewModel.HighLightAddressUi) value);
                return;
            case 4:
                CurrentLocationFragment.onAddressTextPairUpdate(fragment, (Pair) value);
                return;
            case 5:
                CurrentLocationFragment.onShowViaHighlight(fragment, (Unit) value);
                return;
            case 6:
                CurrentLocationFragment.onClearSearchResults(fragment, (Unit) value);
                return;
            case 7:
                CurrentLocationFragment.onShowFooterAnimation(fragment, (Integer) value);
                return;
            // The default branch expects a BookingContent.StageType, so selector 8, and any value
            // outside 0 to 7, must be attached to a stream of that type.
            default:
                CurrentLocationFragment.onClearAddressFocus(fragment, (BookingContent.StageType) value);
                return;
        }
    }
}

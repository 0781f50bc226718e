package com.ralvirex.premiumapp3.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

public final class CurrentLocationEditorActionListener implements TextView.OnEditorActionListener {
    public final int selector;
    public final CurrentLocationFragment fragment;

    public CurrentLocationEditorActionListener(CurrentLocationFragment currentLocationFragment, int i) {
        this.selector = i;
        this.fragment = currentLocationFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = this.selector;
        CurrentLocationFragment currentLocationFragment = this.fragment;
        // The handler's result goes back to TextView, where true marks the editor action as
        // consumed. Selector 0 is pickup, and any other value is destination.
        switch (i2) {
            case 0:
                return CurrentLocationFragment.onPickupEditorAction(currentLocationFragment, textView, i, keyEvent);
            default:
                return CurrentLocationFragment.onDestinationEditorAction(currentLocationFragment, textView, i, keyEvent);
        }
    }
}

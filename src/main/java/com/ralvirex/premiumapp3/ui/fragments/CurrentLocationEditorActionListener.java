/*
 * Forwards IME editor actions from the pickup and destination text fields to
 * CurrentLocationFragment. The handler's boolean is returned unchanged and tells TextView whether
 * the action was consumed.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

public final class CurrentLocationEditorActionListener implements TextView.OnEditorActionListener {
    public final int selector;
    public final CurrentLocationFragment fragment;

    public CurrentLocationEditorActionListener(CurrentLocationFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (selector) {
            case 0:
                return CurrentLocationFragment.onPickupEditorAction(fragment, textView, actionId, keyEvent);
            // Any selector other than 0 goes to the destination handler, so only 0 and 1 are
            // meaningful.
            default:
                return CurrentLocationFragment.onDestinationEditorAction(fragment, textView, actionId, keyEvent);
        }
    }
}

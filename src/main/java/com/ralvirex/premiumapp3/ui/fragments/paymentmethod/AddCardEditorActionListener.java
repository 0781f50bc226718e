package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.view.KeyEvent;
import android.widget.TextView;

import kotlin.jvm.functions.Function3;

/**
 * Holds a Function3 instead of the fragment, so each field's editor-action handler receives that
 * callback rather than fragment state. The boolean result tells TextView whether the action was
 * consumed.
 */
public final class AddCardEditorActionListener implements TextView.OnEditorActionListener {
    public final int selector;
    public final Function3 handler;

    public AddCardEditorActionListener(Function3 function3, int i) {
        this.selector = i;
        this.handler = function3;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = this.selector;
        Function3 function3 = this.handler;
        switch (i2) {
            case 0:
                return AddCardFragment.onCardNumberEditorAction(function3, textView, i, keyEvent);
            case 1:
                return AddCardFragment.onExpiryEditorAction(function3, textView, i, keyEvent);
            case 2:
                return AddCardFragment.onCvvEditorAction(function3, textView, i, keyEvent);
            case 3:
                return AddCardFragment.onNameEditorAction(function3, textView, i, keyEvent);
            case 4:
                return AddCardFragment.onPostcodeEditorAction(function3, textView, i, keyEvent);
            case 5:
                return AddCardFragment.onAddressLineOneEditorAction(function3, textView, i, keyEvent);
            case 6:
                return AddCardFragment.onAddressLineTwoEditorAction(function3, textView, i, keyEvent);
            case 7:
                return AddCardFragment.onCityEditorAction(function3, textView, i, keyEvent);
            // Selector 8 and any unlisted value are handled as the country field, the last case.
            default:
                return AddCardFragment.onCountryEditorAction(function3, textView, i, keyEvent);
        }
    }
}

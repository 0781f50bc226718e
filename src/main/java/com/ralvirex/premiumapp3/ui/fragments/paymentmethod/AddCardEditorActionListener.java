/*
 * Forwards editor actions from each add-card input to an AddCardFragment handler. Unlike the other
 * listeners, it holds a Kotlin Function3 rather than the fragment. Each of the nine field handlers
 * receives that function along with the TextView, action id and KeyEvent. Their boolean result
 * goes back to TextView as the consumed flag.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.view.KeyEvent;
import android.widget.TextView;

import kotlin.jvm.functions.Function3;

public final class AddCardEditorActionListener implements TextView.OnEditorActionListener {
    public final int selector;
    /**
     * Shared by all nine selectors; this class never invokes it itself and only passes it to the
     * field handler.
     */
    public final Function3 handler;

    public AddCardEditorActionListener(Function3 handler, int selector) {
        this.selector = selector;
        this.handler = handler;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (selector) {
            case 0:
                return AddCardFragment.onCardNumberEditorAction(handler, textView, actionId, keyEvent);
            case 1:
                return AddCardFragment.onExpiryEditorAction(handler, textView, actionId, keyEvent);
            case 2:
                return AddCardFragment.onCvvEditorAction(handler, textView, actionId, keyEvent);
            case 3:
                return AddCardFragment.onNameEditorAction(handler, textView, actionId, keyEvent);
            case 4:
                return AddCardFragment.onPostcodeEditorAction(handler, textView, actionId, keyEvent);
            case 5:
                return AddCardFragment.onAddressLineOneEditorAction(handler, textView, actionId, keyEvent);
            case 6:
                return AddCardFragment.onAddressLineTwoEditorAction(handler, textView, actionId, keyEvent);
            case 7:
                return AddCardFragment.onCityEditorAction(handler, textView, actionId, keyEvent);
            // Selector 8 and any unknown value go to the country handler.
            default:
                return AddCardFragment.onCountryEditorAction(handler, textView, actionId, keyEvent);
        }
    }
}

// Stand-in: the add-card screen is billing, not part of this project; its handlers only record that they
// ran, and its editor-action handlers only pass the action to the callback they are given.
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.animation.ValueAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralvirex.premiumapp3.databinding.AddCardScreenBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function3;

/**
 * The click, focus and animation handlers ignore their other arguments and append their own name
 * to calls. The nine editor-action handlers record nothing and all go through pass, so each
 * returns whatever its given callback decides, with no field-specific logic.
 */
public final class AddCardFragment {
    public final List<String> calls = new ArrayList<>();

    public static void onAddCardClick(AddCardFragment owner, AddCardScreenBinding binding, View view) { owner.calls.add("onAddCardClick"); }

    public static void onCardNumberAnimationUpdate(AddCardFragment owner, ValueAnimator animator) { owner.calls.add("onCardNumberAnimationUpdate"); }
    public static void onExpiryAnimationUpdate(AddCardFragment owner, ValueAnimator animator) { owner.calls.add("onExpiryAnimationUpdate"); }
    public static void onCvvAnimationUpdate(AddCardFragment owner, ValueAnimator animator) { owner.calls.add("onCvvAnimationUpdate"); }
    public static void onNameAnimationUpdate(AddCardFragment owner, ValueAnimator animator) { owner.calls.add("onNameAnimationUpdate"); }
    public static void onPostcodeAnimationUpdate(AddCardFragment owner, ValueAnimator animator) { owner.calls.add("onPostcodeAnimationUpdate"); }
    public static void onAddressAnimationUpdate(AddCardFragment owner, ValueAnimator animator) { owner.calls.add("onAddressAnimationUpdate"); }
    public static void onCardFlipAnimationUpdate(AddCardFragment owner, ValueAnimator animator) { owner.calls.add("onCardFlipAnimationUpdate"); }
    public static void onCardFlipBackAnimationUpdate(AddCardFragment owner, ValueAnimator animator) { owner.calls.add("onCardFlipBackAnimationUpdate"); }

    public static void onSaveClick(AddCardFragment owner, View view) { owner.calls.add("onSaveClick"); }
    public static void onScanCardClick(AddCardFragment owner, View view) { owner.calls.add("onScanCardClick"); }
    public static void onBackClick(AddCardFragment owner, View view) { owner.calls.add("onBackClick"); }

    public static void onCardFieldFocusChange(AddCardFragment owner, View view, boolean hasFocus) { owner.calls.add("onCardFieldFocusChange"); }

    /** True when the callback reports the action consumed. */
    private static boolean pass(Function3 handler, TextView view, int actionId, KeyEvent event) {
        // A null or non-Boolean result counts as not consumed, and any exception the callback
        // throws reaches the caller.
        return Boolean.TRUE.equals(handler.invoke(view, actionId, event));
    }

    public static boolean onCardNumberEditorAction(Function3 handler, TextView view, int actionId, KeyEvent event) { return pass(handler, view, actionId, event); }
    public static boolean onExpiryEditorAction(Function3 handler, TextView view, int actionId, KeyEvent event) { return pass(handler, view, actionId, event); }
    public static boolean onCvvEditorAction(Function3 handler, TextView view, int actionId, KeyEvent event) { return pass(handler, view, actionId, event); }
    public static boolean onNameEditorAction(Function3 handler, TextView view, int actionId, KeyEvent event) { return pass(handler, view, actionId, event); }
    public static boolean onPostcodeEditorAction(Function3 handler, TextView view, int actionId, KeyEvent event) { return pass(handler, view, actionId, event); }
    public static boolean onAddressLineOneEditorAction(Function3 handler, TextView view, int actionId, KeyEvent event) { return pass(handler, view, actionId, event); }
    public static boolean onAddressLineTwoEditorAction(Function3 handler, TextView view, int actionId, KeyEvent event) { return pass(handler, view, actionId, event); }
    public static boolean onCityEditorAction(Function3 handler, TextView view, int actionId, KeyEvent event) { return pass(handler, view, actionId, event); }
    public static boolean onCountryEditorAction(Function3 handler, TextView view, int actionId, KeyEvent event) { return pass(handler, view, actionId, event); }
}

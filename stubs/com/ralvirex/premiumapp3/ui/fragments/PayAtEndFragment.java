// Stand-in: the pay-at-end screen is not part of this project; its handlers only record that they ran.
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Each handler ignores its view or Unit value and appends its own method name to calls, so the
 * list keeps both order and repeats.
 */
public final class PayAtEndFragment {
    public final List<String> calls = new ArrayList<>();

    public static void onPayNowClick(PayAtEndFragment owner, View view) { owner.calls.add("onPayNowClick"); }
    public static void onPayWithCardClick(PayAtEndFragment owner, View view) { owner.calls.add("onPayWithCardClick"); }
    public static void onPayWithCashClick(PayAtEndFragment owner, View view) { owner.calls.add("onPayWithCashClick"); }
    public static void onChangePaymentClick(PayAtEndFragment owner, View view) { owner.calls.add("onChangePaymentClick"); }
    public static void onAddTipClick(PayAtEndFragment owner, View view) { owner.calls.add("onAddTipClick"); }
    public static void onRemoveTipClick(PayAtEndFragment owner, View view) { owner.calls.add("onRemoveTipClick"); }
    public static void onRetryClick(PayAtEndFragment owner, View view) { owner.calls.add("onRetryClick"); }
    public static void onSkipClick(PayAtEndFragment owner, View view) { owner.calls.add("onSkipClick"); }
    public static void onCloseClick(PayAtEndFragment owner, View view) { owner.calls.add("onCloseClick"); }
    public static void onBackClick(PayAtEndFragment owner, View view) { owner.calls.add("onBackClick"); }

    public static void onPaymentCompleted(PayAtEndFragment owner, Unit value) { owner.calls.add("onPaymentCompleted"); }
    public static void onPaymentCancelled(PayAtEndFragment owner, Unit value) { owner.calls.add("onPaymentCancelled"); }
}

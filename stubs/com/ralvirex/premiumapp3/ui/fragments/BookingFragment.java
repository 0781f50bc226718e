// Stand-in: the booking screen is not part of this project; its handler only records that it ran.
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class BookingFragment {
    public final List<String> calls = new ArrayList<>();

    public static void onViewAnimationUpdate(BookingFragment owner, View view, ValueAnimator animator) {
        owner.calls.add("onViewAnimationUpdate");
    }
}

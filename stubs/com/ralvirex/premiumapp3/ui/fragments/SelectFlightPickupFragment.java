// Stand-in: the flight pickup screen is not part of this project; its handler only records that it ran.
package com.ralvirex.premiumapp3.ui.fragments;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

public final class SelectFlightPickupFragment extends BaseBindingFragment<ViewBinding> {
    public final List<String> calls = new ArrayList<>();

    @Override
    public String getFragmentTag() {
        return "SelectFlightPickupFragment";
    }

    @Override
    public void setupAnimations() {
    }

    public static void onFlightSearchFocusChange(SelectFlightPickupFragment owner, View view, boolean hasFocus) {
        owner.calls.add("onFlightSearchFocusChange");
    }
}

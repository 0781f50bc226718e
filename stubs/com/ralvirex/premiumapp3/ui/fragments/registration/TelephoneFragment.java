// Stand-in: the telephone registration screen is not part of this project; its handler only records that it ran.
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class TelephoneFragment {
    public final List<String> calls = new ArrayList<>();

    public static void onPhoneNumberFocusChange(TelephoneFragment owner, View view, boolean hasFocus) {
        owner.calls.add("onPhoneNumberFocusChange");
    }
}

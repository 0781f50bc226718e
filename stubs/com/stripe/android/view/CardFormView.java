// Stand-in: the Stripe card input is billing and its SDK is not used here; this handler only records that it ran.
package com.stripe.android.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class CardFormView {
    public final List<String> calls = new ArrayList<>();

    public static void e(CardFormView owner, View view, boolean hasFocus) {
        owner.calls.add("e");
    }
}

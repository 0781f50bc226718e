// Stand-in: the Stripe card input is billing and its SDK is not used here; this handler only records that it ran.
package com.stripe.android.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class StripeEditText {
    public final List<String> calls = new ArrayList<>();

    public static void b(StripeEditText owner, View view, boolean hasFocus) {
        owner.calls.add("b");
    }
}

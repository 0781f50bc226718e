// Stand-in: the Stripe shipping method list is billing and its SDK is not used here; this handler only records that it ran.
package com.stripe.android.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ShippingMethodAdapter {
    public final List<String> calls = new ArrayList<>();

    public static final class ShippingMethodViewHolder {
    }

    public static void a(ShippingMethodAdapter owner, ShippingMethodViewHolder holder, View view) {
        owner.calls.add("a");
    }
}

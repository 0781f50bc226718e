// Stand-in: the Stripe payment method list is billing and its SDK is not used here; this handler only records that it ran.
package com.stripe.android.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class PaymentMethodsAdapter {
    public final List<String> calls = new ArrayList<>();

    public static void b(PaymentMethodsAdapter owner, RecyclerView.ViewHolder holder, View view) {
        owner.calls.add("b");
    }
}

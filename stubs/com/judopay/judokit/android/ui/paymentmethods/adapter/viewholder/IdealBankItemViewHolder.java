// Stand-in: the Judopay iDEAL bank row (billing, SDK not used here); its click hands "PICK_CARD" and the item
// to the listener.
package com.judopay.judokit.android.ui.paymentmethods.adapter.viewholder;

import android.view.View;

import com.judopay.judokit.android.ui.paymentmethods.adapter.model.IdealBankItem;

import kotlin.jvm.functions.Function2;

public final class IdealBankItemViewHolder {
    public static void a(Function2 listener, IdealBankItem item, View view) {
        listener.invoke("PICK_CARD", item);
    }
}

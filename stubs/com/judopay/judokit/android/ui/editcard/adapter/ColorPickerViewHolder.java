// Stand-in: the Judopay colour picker row (billing, SDK not used here); its click hands the item to the listener.
package com.judopay.judokit.android.ui.editcard.adapter;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ColorPickerViewHolder {
    public static void a(Function1 listener, ColorPickerItem item, View view) {
        listener.invoke(item);
    }
}

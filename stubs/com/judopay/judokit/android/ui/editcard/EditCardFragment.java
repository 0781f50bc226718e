// Stand-in: the Judopay edit-card screen is billing and its SDK is not used here; this handler only records that it ran.
package com.judopay.judokit.android.ui.editcard;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class EditCardFragment {
    public final List<String> calls = new ArrayList<>();

    public static void e(EditCardFragment owner, View view, boolean hasFocus) {
        owner.calls.add("e");
    }
}

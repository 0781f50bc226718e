// Stand-in: Apple sign-in is not part of this project; its handler only records that it ran.
package com.ralvirex.premiumapp3.services.registration;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class AppleRegisterController {
    public final List<String> calls = new ArrayList<>();

    public static void onDialogButtonClick(AppleRegisterController owner, Dialog dialog, View view) {
        owner.calls.add("onDialogButtonClick");
    }
}

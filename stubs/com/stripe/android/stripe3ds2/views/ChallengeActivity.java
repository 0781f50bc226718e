// Stand-in: the 3DS2 challenge screen is billing and its SDK is not used here; its handler only records on
// the button that it ran.
package com.stripe.android.stripe3ds2.views;

import android.view.View;

public final class ChallengeActivity {
    public static void h(ThreeDS2Button button, ChallengeActivity activity, View view) {
        button.calls.add("h");
    }
}

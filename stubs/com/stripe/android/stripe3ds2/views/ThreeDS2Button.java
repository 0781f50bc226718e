// Stand-in: the 3DS2 challenge button is billing and its SDK is not used here; it only keeps the calls made for it.
package com.stripe.android.stripe3ds2.views;

import java.util.ArrayList;
import java.util.List;

public final class ThreeDS2Button {
    public final List<String> calls = new ArrayList<>();
}

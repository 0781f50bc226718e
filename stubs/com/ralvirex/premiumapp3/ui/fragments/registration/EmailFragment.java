// Stand-in: the email registration screen is not part of this project; its handler only records that it ran.
package com.ralvirex.premiumapp3.ui.fragments.registration;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.koin.core.component.KoinComponent;

public final class EmailFragment implements KoinComponent {
    public final List<String> calls = new ArrayList<>();

    public static void onEmailEvent(EmailFragment owner, Unit value) {
        owner.calls.add("onEmailEvent");
    }
}

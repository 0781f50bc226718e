// Stand-in: login is not part of this project; its handler only records that it ran.
package com.ralvirex.premiumapp3.services.registration;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.koin.core.component.KoinComponent;

public final class LoginController implements KoinComponent {
    public final List<String> calls = new ArrayList<>();

    public static void onLoginEvent(LoginController owner, Unit value) {
        owner.calls.add("onLoginEvent");
    }
}

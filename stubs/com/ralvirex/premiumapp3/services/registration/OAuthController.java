// Stand-in: OAuth sign-in is not part of this project; its handler only records that it ran.
package com.ralvirex.premiumapp3.services.registration;

import java.util.ArrayList;
import java.util.List;

import org.koin.core.component.KoinComponent;

public final class OAuthController implements KoinComponent {
    public final List<String> calls = new ArrayList<>();

    public static final class RegisterProviderResult {
    }

    public static void onRegisterProviderResult(OAuthController owner, RegisterProviderResult value) {
        owner.calls.add("onRegisterProviderResult");
    }
}

// Stand-in: the password login screen is not part of this project; its handler only records that it ran.
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

import com.ralvirex.premiumapp3.databinding.PasswordLoginBinding;

import java.util.ArrayList;
import java.util.List;

public final class PasswordLoginFragment {
    public final List<String> calls = new ArrayList<>();

    public static void onLoginClick(PasswordLoginFragment owner, PasswordLoginBinding binding, View view) {
        owner.calls.add("onLoginClick");
    }
}

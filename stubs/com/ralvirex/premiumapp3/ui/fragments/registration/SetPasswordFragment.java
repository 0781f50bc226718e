// Stand-in: the set-password screen is not part of this project; its handlers only record that they ran.
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

import com.ralvirex.premiumapp3.databinding.PasswordBinding;

import java.util.ArrayList;
import java.util.List;

import org.koin.core.component.KoinComponent;

public final class SetPasswordFragment implements KoinComponent {
    public final List<String> calls = new ArrayList<>();

    public static void onSetPasswordClick(PasswordBinding binding, SetPasswordFragment owner, View view) {
        owner.calls.add("onSetPasswordClick");
    }

    public static void onPasswordValidChanged(SetPasswordFragment owner, Boolean valid) {
        owner.calls.add("onPasswordValidChanged");
    }
}

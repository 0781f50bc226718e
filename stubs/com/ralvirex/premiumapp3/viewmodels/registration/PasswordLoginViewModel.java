// Stand-in: password login is not part of this project; its handler only records that it ran.
package com.ralvirex.premiumapp3.viewmodels.registration;

import androidx.lifecycle.SavedStateHandle;

import com.ralvirex.premiumapp3.viewmodels.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public final class PasswordLoginViewModel extends BaseViewModel {
    public final List<String> calls = new ArrayList<>();

    public PasswordLoginViewModel(SavedStateHandle handle) {
        super(handle);
    }

    public static void onLoginResult(PasswordLoginViewModel owner, Boolean success) {
        owner.calls.add("onLoginResult");
    }
}

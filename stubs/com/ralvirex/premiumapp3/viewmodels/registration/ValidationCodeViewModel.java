// Stand-in: code validation is not part of this project; its handler only records that it ran.
package com.ralvirex.premiumapp3.viewmodels.registration;

import androidx.lifecycle.SavedStateHandle;

import com.ralvirex.premiumapp3.viewmodels.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public final class ValidationCodeViewModel extends BaseViewModel {
    public final List<String> calls = new ArrayList<>();

    public ValidationCodeViewModel(SavedStateHandle handle) {
        super(handle);
    }

    public static void onValidationEvent(ValidationCodeViewModel owner, Unit value) {
        owner.calls.add("onValidationEvent");
    }
}

/*
 * Adapts LiveData-style observation to handlers on registration screens and view models, choosing
 * the handler by kind and casting both the stored owner and each emitted value. The owner is held
 * as a KoinComponent, so every target must be one, and the value's runtime type must match the
 * kind: Unit events, Boolean flags or a provider result.
 */
package com.ralvirex.premiumapp3.services.registration;

import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.ui.fragments.registration.EmailFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.SetPasswordFragment;
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateDialogFragment;
import com.ralvirex.premiumapp3.viewmodels.registration.PasswordLoginViewModel;
import com.ralvirex.premiumapp3.viewmodels.registration.ValidationCodeViewModel;

import kotlin.Unit;

import org.koin.core.component.KoinComponent;

public final class RegistrationObserver implements Observer {
    public final int kind;
    /**
     * Kept for the observer's lifetime and cast afresh on every change.
     */
    public final KoinComponent owner;

    public RegistrationObserver(KoinComponent owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                LoginController.onLoginEvent((LoginController) owner, (Unit) value);
                return;
            case 1:
                OAuthController.onRegisterProviderResult((OAuthController) owner, (OAuthController.RegisterProviderResult) value);
                return;
            case 2:
                EmailFragment.onEmailEvent((EmailFragment) owner, (Unit) value);
                return;
            case 3:
                // A null Boolean emission is passed through as null, since the cast does not unbox
                // it.
                SetPasswordFragment.onPasswordValidChanged((SetPasswordFragment) owner, (Boolean) value);
                return;
            case 4:
                TipAndRateDialogFragment.onDismissRequested((TipAndRateDialogFragment) owner, (Unit) value);
                return;
            case 5:
                PasswordLoginViewModel.onLoginResult((PasswordLoginViewModel) owner, (Boolean) value);
                return;
            // Kinds other than 0 to 5 all end here.
            default:
                ValidationCodeViewModel.onValidationEvent((ValidationCodeViewModel) owner, (Unit) value);
                return;
        }
    }
}

/*
 * Checks that RegistrationObserver, built from a KoinComponent owner and a kind, sends each
 * observed value to the handler for that kind. Kinds 3 and 5 are fed true, kind 1 a
 * RegisterProviderResult, and the others Unit. Kind 4 is removed from the routes, so kinds 6, 7
 * and -1 reach the else branch and must record onValidationEvent.
 */
package com.ralvirex.premiumapp3.dispatch

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvirex.premiumapp3.services.registration.LoginController
import com.ralvirex.premiumapp3.services.registration.OAuthController
import com.ralvirex.premiumapp3.services.registration.RegistrationObserver
import com.ralvirex.premiumapp3.ui.fragments.registration.EmailFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.SetPasswordFragment
import com.ralvirex.premiumapp3.viewmodels.registration.PasswordLoginViewModel
import com.ralvirex.premiumapp3.viewmodels.registration.ValidationCodeViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.robolectric.annotation.Config

/** Kind 4 (the tip-and-rate dialog) is tested with the real dialog. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class RegistrationObserverTest {
    /**
     * The owner must be a KoinComponent, so only classes that implement it can be routed to.
     */
    private fun observe(owner: KoinComponent, kind: Int, value: Any) = RegistrationObserver(owner, kind).onChanged(value)

    @Test
    fun everyKindReachesItsHandler() = assertRoutes(
        routes(
            "onLoginEvent", "onRegisterProviderResult", "onEmailEvent", "onPasswordValidChanged", "-",
            "onLoginResult", "onValidationEvent"
        ) - 4
    ) { kind ->
        when (kind) {
            0 -> LoginController().also { observe(it, kind, Unit) }.calls
            1 -> OAuthController().also { observe(it, kind, OAuthController.RegisterProviderResult()) }.calls
            2 -> EmailFragment().also { observe(it, kind, Unit) }.calls
            3 -> SetPasswordFragment().also { observe(it, kind, true) }.calls
            // The view models are built directly from an empty SavedStateHandle, outside any
            // ViewModelProvider.
            5 -> PasswordLoginViewModel(SavedStateHandle()).also { observe(it, kind, true) }.calls
            else -> ValidationCodeViewModel(SavedStateHandle()).also { observe(it, kind, Unit) }.calls
        }
    }
}

package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.receivers.FirebaseMsgController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.ZoneDetectController
import com.ralvirex.premiumapp3.services.registration.LoginController
import com.ralvirex.premiumapp3.services.registration.OAuthController
import com.ralvirex.premiumapp3.services.wallets.WalletController
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeDSL

// The definitions Bootstrap's modules are built from.

fun createPresentationController() = PresentationController()
fun createFirebaseMsgController() = FirebaseMsgController()
fun createBookingListController() = BookingListController()
fun createWalletController() = WalletController()
fun createZoneDetectController() = ZoneDetectController()
fun createPermissionsController() = PermissionsController()
fun Scope.createSettingsController() = SettingsController(androidContext())

fun Module.loginDefinitions() {
    scope(Bootstrap.LOGIN_SCOPE) { scoped { LoginController() } }
}

/**
 * Sign-in providers are not part of this project, so there are none to offer.
 */
fun createOAuthList(): List<OAuthController> = emptyList()

fun ScopeDSL.oAuthScopeDefinitions() {
    scoped { OAuthController() }
}

// The areas these name (add card, Stripe, email and phone sign-up, user profile, awaiting driver, hail to
// app, travel programs, addresses, rebooking, pay at end, flights) are not part of this project and have
// nothing made through Koin, so they define nothing.
fun ScopeDSL.addCardScopeDefinitions() {}
fun ScopeDSL.stripeScopeDefinitions() {}
fun Module.emailDefinitions() {}
fun Module.phoneDefinitions() {}
fun Module.addUserProfileDefinitions() {}
fun Module.awaitingDriverDefinitions() {}
fun Module.hailToAppDefinitions() {}
fun Module.travelProgramDefinitions() {}
fun Module.addressDefinitions() {}
fun Module.rebookDefinitions() {}
fun Module.payAtEndDefinitions() {}
fun Module.flightsDefinitions() {}

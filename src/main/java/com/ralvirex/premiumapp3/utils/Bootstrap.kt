/*
 * Sets up Koin dependency injection for the app and manages named scopes whose lifetimes the app
 * controls. start registers the app-wide singletons and the feature modules, many of which are
 * bound to the named qualifiers below. getScope opens a scope the first time it is asked for and
 * fires the listeners added through onScopeChange. get and inject resolve instances from a scope
 * and hook any OnScopeCallback implementer into it once. close drops scopes, so a later getScope
 * builds fresh ones with new scoped instances; every method reaches Koin through KoinPlatform, so
 * start must run first.
 */
package com.ralvirex.premiumapp3.utils

import android.app.Application
import com.ralvirex.premiumapp3.feed.RateJourney
import com.ralvirex.premiumapp3.feed.TipBooking
import com.ralvirex.premiumapp3.receivers.FirebaseMsgController
import com.ralvirex.premiumapp3.services.AddFavouriteController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.services.ZoneDetectController
import com.ralvirex.premiumapp3.services.wallets.ExpiredCardController
import com.ralvirex.premiumapp3.services.wallets.GooglePayReadyService
import com.ralvirex.premiumapp3.services.wallets.WalletController
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateControllerLookup
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.mp.KoinPlatform
import java.io.Closeable

object Bootstrap {
    val NONE = named("NONE")
    val LOGIN_SCOPE = named("LOGIN_SCOPE")
    val OAUTH_SCOPE = named("OAUTH_SCOPE")
    val EMAIL_SCOPE = named("EMAIL_SCOPE")
    val PHONE_SCOPE = named("PHONE_SCOPE")

    /**
     * Collected as an array so callers can pass all four login qualifiers at once to the vararg
     * close using the spread operator.
     */
    val LOGIN_SCOPES = arrayOf(
        LOGIN_SCOPE,
        OAUTH_SCOPE,
        EMAIL_SCOPE,
        PHONE_SCOPE
    )

    val ADD_CARD_SCOPE = named("ADD_CARD_SCOPE")
    val USER_PROFILE_SCOPE = named("USER_PROFILE_SCOPE")
    val UPDATE_PROFILE_SCOPE = named("UPDATE_PROFILE_SCOPE")
    val AWAITING_DRIVER_SCOPE = named("AWAITING_DRIVER_SCOPE")
    val STRIPE_SCOPE = named("STRIPE_SCOPE")
    val HAIL_TO_APP_SCOPE = named("HAIL_TO_APP_SCOPE")
    val EXPIRED_CARD_SCOPE = named("EXPIRED_CARD_SCOPE")
    val TRAVEL_PROGRAM_BOOKING_SCOPE = named("TRAVEL_PROGRAM_BOOKING_SCOPE")
    val TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE = named("TRAVEL_PROGRAM_HAIL_TO_APP_SCOPE")

    val ADDRESS_SCOPE = named("ADDRESS_SCOPE")
    val REBOOK_SCOPE = named("REBOOK_SCOPE")
    val PAY_AT_END_SCOPE = named("PAY_AT_END_SCOPE")
    val FLIGHTS_SCOPE = named("FLIGHTS_SCOPE")
    val TIP_AND_RATE_SCOPE = named("TIP_AND_RATE_SCOPE")
    val ADD_FAVOURITE_SCOPE = named("ADD_FAVOURITE_SCOPE")

    /**
     * Listeners keyed by qualifier; they run only when getScope creates a scope, not when an
     * existing scope is returned or when a scope is closed.
     */
    private val onScopeChangeListener = mutableMapOf<StringQualifier, MutableList<()->Unit>>()

    internal fun controllerModule() = module {
        // Each single is created once per Koin application on first request and sits outside any
        // named scope, so close never discards these controllers.
        single<PresentationController> { createPresentationController() }
        single<FirebaseMsgController> { createFirebaseMsgController() }
        single<BookingListController> { createBookingListController() }
        single<WalletController> { createWalletController() }
        single<ZoneDetectController> { createZoneDetectController() }
        single<PermissionsController> { createPermissionsController() }
        single<SettingsController> { createSettingsController() }
    }

    internal fun loginModule() = module {
        loginDefinitions()
    }

    internal fun oAuthModule() = module {
        // A factory builds a new list on every resolution, so callers never share one instance.
        factory { createOAuthList() }
        scope(OAUTH_SCOPE) {
            oAuthScopeDefinitions()
        }
    }

    internal fun addCardModule() = module {
        scope(ADD_CARD_SCOPE) {
            addCardScopeDefinitions()
        }
        scope(STRIPE_SCOPE) {
            stripeScopeDefinitions()
        }
        scope(EXPIRED_CARD_SCOPE) {
            // A scoped definition lives as long as one instance of its scope: after
            // close(EXPIRED_CARD_SCOPE), the next get creates a new ExpiredCardController.
            scoped { ExpiredCardController() }
        }
    }

    internal fun addFavouriteModule() = module {
        scope(ADD_FAVOURITE_SCOPE) {
            scoped { AddFavouriteController() }
        }
    }
    internal fun tippingModule() = module {
        scope(TIP_AND_RATE_SCOPE) {
            // These three share the lifetime of TIP_AND_RATE_SCOPE, so closing that scope discards
            // all of them together.
            scoped { TipBooking() }
            scoped { RateJourney() }
            scoped { TipAndRateController() }
        }
    }

    internal fun emailModule() = module {
        emailDefinitions()
    }

    internal fun phoneModule() = module {
        phoneDefinitions()
    }

    internal fun addUserProfileModule() = module {
        addUserProfileDefinitions()
    }

    internal fun awaitingDriverModule() = module {
        awaitingDriverDefinitions()
    }

    internal fun hailToAppModule() = module {
        hailToAppDefinitions()
    }

    internal fun travelProgramModule() = module {
        travelProgramDefinitions()
    }

    internal fun googlePayReadyModule() = module {
        // A factory, so every request returns a new GooglePayReadyService.
        factory { GooglePayReadyService() }
    }

    internal fun addressModule() = module {
        addressDefinitions()
    }

    internal fun rebookModule() = module {
        rebookDefinitions()
    }

    internal fun payAtEndModule() = module {
        payAtEndDefinitions()
    }

    internal fun flightsModule() = module {
        flightsDefinitions()
    }

    /**
     * Returns the existing scope, or creates it and notifies the listeners registered for it.
     */
    fun getScope(scopeQualifier: StringQualifier): Scope {
        // The scope id is the qualifier's value, so at most one live scope exists per qualifier;
        // an existing scope returns early without notifying listeners.
        KoinPlatform.getKoin().getScopeOrNull(scopeQualifier.value)?.let { return it }

        // Scoped definitions resolve only if a module declares a scope block for this same
        // qualifier.
        val scope = KoinPlatform.getKoin().createScope(scopeQualifier.value, scopeQualifier)

        // Listeners run synchronously after creation; for example, close(ADD_CARD_SCOPE) followed
        // by getScope(ADD_CARD_SCOPE) fires the ADD_CARD_SCOPE listeners a second time.
        onScopeChangeListener[scopeQualifier]?.forEach { it() }

        return scope
    }

    fun close(vararg scopes: StringQualifier) {
        // getScopeOrNull makes closing a scope that is not open a no-op, so repeated or duplicate
        // qualifiers are harmless.
        scopes.forEach { KoinPlatform.getKoin().getScopeOrNull(it.value)?.close() }
    }

    fun onScopeChange(scopeQualifier: StringQualifier, listener: ()->Unit): Closeable {
        // When no list exists yet, getOrDefault returns a new list that is not in the map, so the
        // assignment inside also is what stores it. Adding the same listener twice makes it run
        // twice.
        onScopeChangeListener.getOrDefault(scopeQualifier, mutableListOf())
            .also {
                it.add(listener)
                onScopeChangeListener[scopeQualifier] = it
            }

        return Closeable {
            // remove drops one occurrence of the listener; the list stays in the map even when it
            // becomes empty.
            onScopeChangeListener[scopeQualifier]?.remove(listener)
        }
    }

    /**
     * Starts Koin with the application context and all app modules.
     */
    fun start(myApplication: Application) {
        // Must run before any get, inject or getScope call, since they all resolve through the
        // global Koin instance this starts.
        startKoin {
            androidContext(myApplication)
            modules(
                controllerModule(),
                loginModule(),
                oAuthModule(),
                emailModule(),
                phoneModule(),
                addCardModule(),
                addUserProfileModule(),
                awaitingDriverModule(),
                hailToAppModule(),
                travelProgramModule(),
                addressModule(),
                rebookModule(),
                payAtEndModule(),
                googlePayReadyModule(),
                flightsModule(),
                tippingModule(),
                addFavouriteModule(),
            )
        }
    }

    /**
     * Gets an instance of T from the given scope.
     * If the instance implements OnScopeCallback, it is registered once as a callback of that scope.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : Any> get(
        scopeQualifier: StringQualifier,
        noinline parameters: (() -> ParametersHolder)? = null
    ) : T {
        // This may create the scope and fire its listeners before the instance is resolved.
        val scope = getScope(scopeQualifier)
        // For scoped definitions, the parameters only matter on the first resolution within a
        // scope, because later calls return the instance already stored there.
        val instance = scope.get<T>(parameters = parameters)

        (instance as? OnScopeCallback)?.let {
            // The flag lives on the instance, so a scoped instance fetched repeatedly registers
            // only once. A new instance created after the scope is reopened starts unflagged and
            // registers with the new scope.
            if (!it.isCallbackRegistered) {
                it.isCallbackRegistered = true
                scope.registerCallback(it)
            }
        }
        // The instance is returned whether or not it implements OnScopeCallback.
        return instance
    }

    /**
     * Lazily gets an instance of T from the given scope.
     */
    inline fun <reified T : Any> inject(
        scopeQualifier: StringQualifier,
        noinline parameters: (() -> ParametersHolder)? = null
    ) : Lazy<T> = lazy { get<T>(scopeQualifier, parameters) }

    /**
     * Lazily gets the tip-and-rate controller from the given scope, registered once as a callback
     * of that scope.
     */
    fun scopeInject(
        scopeQualifier: StringQualifier,
        parameters: (() -> ParametersHolder)? = null
    ) : Lazy<TipAndRateController> = lazy { TipAndRateControllerLookup(scopeQualifier, parameters)() as TipAndRateController }
}

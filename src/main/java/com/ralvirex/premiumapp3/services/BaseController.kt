package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.utils.OnScopeCallback
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.scope.Scope

/**
 * A controller taken from a scope through Bootstrap is registered with that scope and told here
 * when it closes.
 */
abstract class BaseController : KoinComponent, OnScopeCallback {

    open val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.OTHER }

    val settingsController: SettingsController by inject()
    val presentationController: PresentationController by inject()

    override var isCallbackRegistered: Boolean = false

    override fun onScopeClose(scope: Scope) {
        isCallbackRegistered = false
    }
}

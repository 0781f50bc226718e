/*
 * Each call resolves a BookingListController from Koin and returns it as Any, passing along the
 * stored qualifier and lazy parameters.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import com.ralvirex.premiumapp3.services.BookingListController
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BookingListControllerLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        // A scoped component uses its own scope; any other component falls back to the Koin root
        // scope.
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        return scope.get(
            BookingListController::class, qualifier, parameters
        )
    }
}

/*
 * Fetches the TipAndRateController from the scope that Bootstrap returns for the given qualifier.
 * The first time an instance comes back, it is registered as that scope's callback.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.OnScopeCallback
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

class TipAndRateControllerLookup(
    private val scopeQualifier: StringQualifier,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    override fun invoke(): Any {
        val scope: Scope = Bootstrap.getScope(scopeQualifier)
        val holder: Any = scope.get(TipAndRateController::class, null, parameters)
        // Register the scope callback only once per instance
        if (holder is OnScopeCallback) {
            // The flag is stored on the controller itself, so later lookups that return the same
            // instance skip this block. The flag is set before the callback is registered.
            if (!holder.isCallbackRegistered) {
                holder.isCallbackRegistered = true
                scope.registerCallback(holder)
            }
        }
        return holder
    }
}

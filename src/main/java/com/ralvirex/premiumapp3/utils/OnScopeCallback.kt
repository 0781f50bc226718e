package com.ralvirex.premiumapp3.utils

import org.koin.core.scope.ScopeCallback

/**
 * An instance taken from a scope that wants to be told when that scope closes. The flag keeps it
 * from being registered with the scope more than once.
 */
interface OnScopeCallback : ScopeCallback {
    var isCallbackRegistered: Boolean
}

/*
 * A no-op callback object: calling it does nothing and returns Unit.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate

private object TipCardEmptyLambda : () -> Unit {
    override fun invoke() {}
}

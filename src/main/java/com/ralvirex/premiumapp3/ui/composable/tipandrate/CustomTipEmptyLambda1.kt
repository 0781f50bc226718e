/*
 * A no-op callback object: calling it does nothing and returns Unit.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate

private object CustomTipEmptyLambda1 : () -> Unit {
    override fun invoke() {}
}

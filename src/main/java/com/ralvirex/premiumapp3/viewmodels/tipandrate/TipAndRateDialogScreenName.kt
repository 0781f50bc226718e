/*
 * Provides the fixed screen name "TipAndRate" as a function value.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

internal object TipAndRateDialogScreenName : () -> String {
    override fun invoke() = "TipAndRate"
}

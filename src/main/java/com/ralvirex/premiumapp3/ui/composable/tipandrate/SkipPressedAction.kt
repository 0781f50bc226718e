/*
 * Turns the view model's skip handler into a () -> Unit callback, so each call runs onSkipPressed
 * once.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate

import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel

private class SkipPressedAction(private val viewModel: TipViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onSkipPressed()
    }
}

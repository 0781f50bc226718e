/*
 * Shows the full-width, 60 dp loading button that confirms a tip, inside an animated-visibility
 * scope. Button state and the selected tip come from Compose State holders, and a click calls the
 * view model's done handler.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel

private class AnimatedTipContent(
    private val tipBookingState: State<LoadingButton.State>,
    private val tipState: State<TipViewModel.UITip?>,
    private val viewModel: TipViewModel
) {
    /**
     * Both State values are read inside this lambda, not in the constructor, so each recomposition
     * picks up the current button state and tip.
     */
    val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        LoadingButtonCompose(
            state = tipBookingState.value,
            // No label while the selected tip is missing or invalid
            text = tipState.value
                ?.takeUnless { it.isInvalid }
                ?.let { stringResource(R.string.tip_button, it.value) },
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp),
            onClickListener = ::done
        )
    }

    /**
     * Passed by reference, so every click calls onDoneClicked on the same view model.
     */
    private fun done() = viewModel.onDoneClicked()
}

/*
 * Passes the size reported when the driver bitmap loads to the view model's onDriverBitmapLoaded.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

internal class TipAndRateDriverBitmapLoadedHandler(
    private val viewModel: TipAndRateDialogViewModel
) {
    suspend operator fun invoke(size: Int) {
        viewModel.onDriverBitmapLoaded(size)
    }
}

/*
 * Forwards each booking update's rate-and-tipping content to the dialog view model's
 * onBookingUpdate, suspending until that call returns.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import com.ralvirex.premiumapp3.services.TipAndRateController

internal class TipAndRateBookingUpdateHandler(
    private val viewModel: TipAndRateDialogViewModel
) {
    suspend operator fun invoke(
        rateAndTippingContent: TipAndRateController.RateAndTippingContent
    ) {
        viewModel.onBookingUpdate(rateAndTippingContent)
    }
}

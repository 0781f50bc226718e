/*
 * Splits a requested-booking pair, with the Int reference first and the content second, and passes
 * both to the view model's onRequestedBooking.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import com.ralvirex.premiumapp3.feeddata.BookingContent

internal class TipAndRateRequestedBookingHandler(
    private val viewModel: TipAndRateDialogViewModel
) {
    suspend operator fun invoke(
        requestedBooking: Pair<Int, BookingContent>,
    ) {
        val bookRef = requestedBooking.first
        val bookingContent = requestedBooking.second
        viewModel.onRequestedBooking(bookRef, bookingContent)
    }
}

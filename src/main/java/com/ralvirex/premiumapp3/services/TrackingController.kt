package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feeddata.BookingContent
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Looks up the bookings the app follows, which are those of the booking list.
 */
object TrackingController : KoinComponent {
    fun getBooking(bookingId: Int): BookingContent? = get<BookingListController>().getBooking(bookingId)
}

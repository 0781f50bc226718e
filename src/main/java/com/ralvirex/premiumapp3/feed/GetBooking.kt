package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.feeddata.BookingContent

/**
 * One booking: GET /bookings/{id}. Null when it cannot be had.
 */
class GetBooking : FeedRequest() {
    suspend fun perform(bookingId: Int, callback: suspend (BookingContent?) -> Unit) =
        send("GET", "/bookings/$bookingId", null, null, callback) { reply ->
            if (reply.isOk) reply.json().toBookingContent() else null
        }
}

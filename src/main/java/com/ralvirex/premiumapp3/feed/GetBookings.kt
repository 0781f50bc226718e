package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.feeddata.BookingContent

/**
 * The passenger's bookings: GET /bookings. Null when they cannot be had.
 */
class GetBookings : FeedRequest() {
    suspend fun perform(callback: suspend (List<BookingContent>?) -> Unit) =
        send("GET", "/bookings", null, null, callback) { reply ->
            if (reply.isOk) reply.array().objects().map { it.toBookingContent() } else null
        }
}

package com.ralvirex.premiumapp3.feed

import org.json.JSONObject

/**
 * The server's answer to a rating: the booking and the rating it now holds.
 */
data class RateJourneyResponse(val isSuccess: Boolean, val bookingId: Int, val rating: Int)

/**
 * Rates a booking's journey, one to five stars with a comment: POST /bookings/{id}/rating.
 */
class RateJourney : FeedRequest() {
    suspend fun perform(bookingId: Int, rating: Int, comment: String, callback: suspend (RateJourneyResponse) -> Unit) =
        send(
            "POST", "/bookings/$bookingId/rating", JSONObject().put("rating", rating).put("comment", comment),
            RateJourneyResponse(isSuccess = false, bookingId = bookingId, rating = 0),
            callback
        ) { reply ->
            if (!reply.isOk) return@send RateJourneyResponse(false, bookingId, 0)
            val json = reply.json()
            RateJourneyResponse(isSuccess = true, bookingId = json.getInt("bookingId"), rating = json.getInt("rating"))
        }
}

package com.ralvirex.premiumapp3.feed

import java.math.BigDecimal
import org.json.JSONObject

/**
 * The server's answer to a tip. The two flags tell why a tip was refused, when the server says.
 */
data class TipBookingResponse(
    val isSuccess: Boolean,
    val paymentNoTipWarning: Boolean,
    val tooManyAttemptsError: Boolean,
)

/**
 * Adds a tip to a completed booking: POST /bookings/{id}/tip.
 */
class TipBooking : FeedRequest() {
    suspend fun perform(bookingId: Int, tip: BigDecimal, callback: suspend (TipBookingResponse) -> Unit) =
        send(
            "POST", "/bookings/$bookingId/tip", JSONObject().put("tip", tip.toPlainString()),
            TipBookingResponse(isSuccess = false, paymentNoTipWarning = false, tooManyAttemptsError = false),
            callback
        ) { reply ->
            val json = reply.json()
            TipBookingResponse(
                isSuccess = reply.isOk && json.optBoolean("success"),
                paymentNoTipWarning = json.optBoolean("paymentNoTipWarning"),
                tooManyAttemptsError = json.optBoolean("tooManyAttemptsError"),
            )
        }
}

package com.ralvirex.premiumapp3.feed

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * The photo of a booking's driver: GET /bookings/{id}/driver-photo. Null when it cannot be had.
 */
class GetDriverPhoto : FeedRequest() {
    suspend fun perform(bookingId: Int, callback: suspend (Bitmap?) -> Unit) =
        send("GET", "/bookings/$bookingId/driver-photo", null, null, callback) { reply ->
            if (reply.isOk) BitmapFactory.decodeByteArray(reply.body, 0, reply.body.size) else null
        }
}

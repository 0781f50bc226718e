/*
 * Calls the app's feed requests (GetBooking, GetBookings, TipBooking and RateJourney) directly
 * inside runBlocking. It checks both their callback results and the records kept by AppRule's
 * server. A tip is checked by its effect on the booking as read back and on the raw server record;
 * a refused tip must leave the record unchanged.
 */
package com.ralvirex.premiumapp3.feed

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvirex.premiumapp3.AppRule
import com.ralvirex.premiumapp3.feeddata.BookingContent
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The app's requests against the in-memory booking server: what they send is kept there and comes
 * back as the app reads it.
 */
@RunWith(AndroidJUnit4::class)
class FeedRequestTest {

    @get:Rule
    val app = AppRule()

    private val server get() = app.server

    /**
     * Returns whatever the callback received before perform returned, or null if it was never
     * called.
     */
    private suspend fun fetchBooking(id: Int): BookingContent? {
        var booking: BookingContent? = null
        GetBooking().perform(id) { booking = it }
        return booking
    }

    // Tipping

    @Test
    fun tipIsTakenAndComesBack() = runBlocking {
        var response: TipBookingResponse? = null
        TipBooking().perform(TIPPABLE, BigDecimal("5.00")) { response = it }
        assertTrue(response!!.isSuccess)

        // After a tip the booking must stop being tippable, both when fetched alone and in the
        // full list.
        assertFalse(fetchBooking(TIPPABLE)!!.isTippable)
        var bookings: List<BookingContent>? = null
        GetBookings().perform { bookings = it }
        assertFalse(bookings!!.single { it.bookingId == TIPPABLE }.isTippable)
        // The server stores the tip as the string "5.00".
        assertEquals("5.00", server.booking(TIPPABLE).getString("tipTaken"))
    }

    @Test
    fun tipAboveMaximumIsRefused() = runBlocking {
        // The record's JSON text is saved before the attempt, so a change to any field fails the
        // comparison.
        val before = server.booking(TIPPABLE).toString()
        var response: TipBookingResponse? = null
        TipBooking().perform(TIPPABLE, BigDecimal("10.01")) { response = it }

        assertFalse(response!!.isSuccess)
        assertEquals(before, server.booking(TIPPABLE).toString())
    }

    // Rating

    @Test
    fun ratingIsStoredAndComesBack() = runBlocking {
        var response: RateJourneyResponse? = null
        RateJourney().perform(bookingId = RATEABLE, rating = 4, comment = "Smooth ride") { response = it }

        // The response is compared as a whole with one built from success, the booking id and the
        // rating, and the stored rating must then read back as 4.
        assertEquals(RateJourneyResponse(isSuccess = true, bookingId = RATEABLE, rating = 4), response)
        assertEquals(4, fetchBooking(RATEABLE)!!.vendorRating)
    }

    @Test
    fun ratingOfUnknownBookingFails() = runBlocking {
        var response: RateJourneyResponse? = null
        // 999 is used as a booking id the server has no record of.
        RateJourney().perform(bookingId = 999, rating = 5, comment = "") { response = it }

        assertFalse(response!!.isSuccess)
    }

    private companion object {
        /**
         * Booking ids on the server: TIPPABLE accepts a tip and RATEABLE accepts a rating.
         */
        const val TIPPABLE = 1001
        const val RATEABLE = 1002
    }
}

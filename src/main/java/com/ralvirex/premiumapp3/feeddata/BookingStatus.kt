/*
 * A booking's state; BookingListController prompts tipping and rating only for Completed bookings.
 */
package com.ralvirex.premiumapp3.feeddata

enum class BookingStatus {
    Booked,
    Completed,
    Cancelled
}

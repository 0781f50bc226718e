/*
 * Keeps the last loaded bookings in a StateFlow. loadBookings replaces the list from the server.
 * Among the completed bookings, it finds the first whose tip-and-rate use case is not None and
 * shows the dialog for it; when there is none, it closes the tip-and-rate scope. requestBooking
 * answers from the cached list, or fetches the booking and emits it on requestedBooking. Every
 * fetched booking is merged into the list through addBooking. All server work is launched on
 * CoroutineUtility's work scope.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feed.GetBooking
import com.ralvirex.premiumapp3.feed.GetBookings
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The passenger's bookings, as last loaded from the server.
 */
class BookingListController : KoinComponent {

    private val presentationController: PresentationController by inject()

    val bookings = MutableStateFlow<List<BookingContent>>(emptyList())

    /**
     * Answers [requestBooking]: the booking id with its content.
     */
    val requestedBooking = MutableSharedFlow<Pair<Int, BookingContent>>(extraBufferCapacity = 8)

    /**
     * Loads the list, then offers tipping and rating for the first completed booking that allows
     * either.
     */
    fun loadBookings(): Job = CoroutineUtility.workScope().launch {
        GetBookings().perform { list ->
            list ?: return@perform
            // A failed load (a null list) returned above, so the previous list is kept.
            bookings.value = list
            promptTipAndRate(list)
        }
    }

    private suspend fun promptTipAndRate(list: List<BookingContent>) {
        val completed = list.filter { it.bookingStatus == BookingStatus.Completed }
        if (completed.isEmpty()) return
        // The controller is taken from the tip-and-rate scope, and that scope is closed again
        // below when no completed booking needs it.
        val tipAndRateController = Bootstrap.get<TipAndRateController>(Bootstrap.TIP_AND_RATE_SCOPE)
        val booking = completed.firstOrNull { tipAndRateController.getUseCase(it) != PresentationController.UseCase.None }
        // Showing the dialog commits a fragment, so this part runs on the main thread.
        withContext(Dispatchers.Main) {
            if (booking == null) {
                Bootstrap.close(Bootstrap.TIP_AND_RATE_SCOPE)
            } else {
                presentationController.showTipAndRateDialog(tipAndRateController.getUseCase(booking), booking.bookingId)
            }
        }
    }

    /**
     * Searches only the last loaded list; the result is null when the id is not there.
     */
    fun getBooking(bookingId: Int): BookingContent? = bookings.value.firstOrNull { it.bookingId == bookingId }

    /**
     * Adds the booking, or replaces the one with its id.
     */
    fun addBooking(booking: BookingContent) {
        // Example: with ids [1, 2], adding a new booking 2 gives [1, new 2]. A replaced booking
        // moves to the end of the list.
        bookings.update { list -> list.filter { it.bookingId != booking.bookingId } + booking }
    }

    fun requestBooking(bookingId: Int) {
        CoroutineUtility.workScope().launch {
            // The cached booking wins, and the server is asked only when the id is missing. If the
            // fetch also fails, nothing is emitted.
            val booking = getBooking(bookingId) ?: fetchBooking(bookingId) ?: return@launch
            requestedBooking.emit(bookingId to booking)
        }
    }

    /**
     * Reloads one booking from the server, e.g. after it was tipped or rated.
     */
    fun sendCheckBookingStatus(bookingId: Int) {
        CoroutineUtility.workScope().launch { fetchBooking(bookingId) }
    }

    private suspend fun fetchBooking(bookingId: Int): BookingContent? {
        var booking: BookingContent? = null
        GetBooking().perform(bookingId) { fetched ->
            fetched?.let(::addBooking)
            // The result is read after perform returns. It holds the booking only if the callback
            // ran before that, and stays null otherwise.
            booking = fetched
        }
        return booking
    }
}

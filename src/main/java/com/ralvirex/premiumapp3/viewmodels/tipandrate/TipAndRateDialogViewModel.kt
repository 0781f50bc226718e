/*
 * Builds the tip-and-rate prompt for one booking, whose id comes in the arguments. onCreate
 * requests that booking and collects two flows, handing each value to a handler made for this view
 * model. onRequestedBooking passes the matching booking to the tip-and-rate controller.
 * onBookingUpdate turns the controller's content into the title, loyalty line, state and driver
 * photo. Tip, rate and dismiss each post dismiss to close the dialog.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feed.GetDriverPhoto
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * The prompt shown for a completed booking: it offers a tip, a rating or both, as the booking
 * allows.
 */
class TipAndRateDialogViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    override var className = "TipAndRateDialogFragment"
    override val flowName: () -> AnalyticsController.FLOW = TipAndRateDialogFlowName
    override val screenName: () -> String = TipAndRateDialogScreenName

    enum class UiState(@StringRes private val descriptionId: Int?) : KoinComponent {
        Loading(null),
        Tip(R.string.tip_and_rate_description_tip),
        Rate(R.string.tip_and_rate_description_rate),
        TipAndRate(R.string.tip_and_rate_description_tip_and_rate);

        /**
         * A null id gives an empty description, as Loading has; the string is read through the
         * Koin Context on each access.
         */
        val description: String get() = descriptionId?.let { getKoin().get<Context>().getString(it) } ?: ""
    }

    data class LoyaltyDetail(val colour: Int, val text: CharSequence)

    /**
     * If the arguments hold no id, this stays null and onCreate requests no booking.
     */
    private val bookingId: Int? = savedStateHandle.get<Int>(PresentationController.BOOKING_ID)

    private val tipAndRateController by lazy {
        /**
         * This is lazy, so it resolves on first use, with the scope of this screen's use case.
         */
        TipAndRateControllerLookup(useCase.scope, null)() as TipAndRateController
    }

    private val bookingListController by lazy { BookingListControllerLookup(this, null, null)() as BookingListController }

    val dismiss = MutableLiveData<Unit>()
    val titleText = MutableLiveData("")
    val uiState = MutableLiveData(UiState.Loading)
    val loyaltyDetail = MutableLiveData<LoyaltyDetail?>()
    val driverBitmap = MutableLiveData<Bitmap?>()
    /**
     * The colour is read once, when the view model is constructed.
     */
    val primaryColourLiveData = MutableLiveData(ContextCompat.getColor(getKoin().get(), R.color.primary))

    private var loadedBitmap: Bitmap? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        val requestedBookingHandler = TipAndRateRequestedBookingHandler(this)
        val bookingUpdateHandler = TipAndRateBookingUpdateHandler(this)
        // Both collectors run in viewModelScope, so they stop when the view model is cleared.
        viewModelScope.launch { bookingListController.requestedBooking.collect { requestedBookingHandler(it) } }
        viewModelScope.launch { tipAndRateController.booking.filterNotNull().collect { bookingUpdateHandler(it) } }
        bookingId?.let(bookingListController::requestBooking)
    }

    suspend fun onRequestedBooking(bookRef: Int, bookingContent: BookingContent) {
        // Requested bookings with any other id are ignored, so only this prompt's booking reaches
        // the controller.
        if (bookRef == bookingId) tipAndRateController.setBookingContent(bookingContent)
    }

    suspend fun onBookingUpdate(content: TipAndRateController.RateAndTippingContent) {
        val booking = content.bookingContent ?: return
        titleText.post(getString(R.string.tip_and_rate_title, booking.vehicleDetails?.driverName.orEmpty()))
        loyaltyDetail.post(booking.loyaltyPrice?.let {
            LoyaltyDetail(
                ContextCompat.getColor(getKoin().get(), R.color.secondary),
                getString(R.string.loyalty_detail, settingsController.getCurrencyFormattedString(booking.currency, it))
            )
        })
        // Any other use case dismisses the prompt at once and closes the tip-and-rate scope.
        when (content.useCase) {
            PresentationController.UseCase.Tip -> uiState.post(UiState.Tip)
            PresentationController.UseCase.Rate -> uiState.post(UiState.Rate)
            PresentationController.UseCase.TipAndRate -> uiState.post(UiState.TipAndRate)
            else -> onDismiss()
        }
        // The photo is fetched again on each update until a bitmap has loaded. A null result is
        // passed on as size 0, so onDriverBitmapLoaded keeps the placeholder.
        if (loadedBitmap == null) {
            GetDriverPhoto().perform(booking.bookingId) { bitmap ->
                loadedBitmap = bitmap
                TipAndRateDriverBitmapLoadedHandler(this)(bitmap?.byteCount ?: 0)
            }
        }
    }

    /**
     * Shows the loaded photo; an empty one is not shown, so the placeholder stays.
     */
    suspend fun onDriverBitmapLoaded(size: Int): Boolean {
        if (size <= 0) return false
        driverBitmap.post(loadedBitmap)
        return true
    }

    fun onTipClicked() {
        // The choice is recorded with the controller before the tip screen opens for the same use
        // case; then the prompt closes.
        logAction("Tip")
        tipAndRateController.onTipSelected()
        presentationController.showTipFragment(useCase)
        dismiss.post()
    }

    fun onRateClicked() {
        logAction("Rate")
        tipAndRateController.onRateSelected()
        presentationController.showRateBookingFragment(useCase)
        dismiss.post()
    }

    /**
     * Declining the prompt ends the tip-and-rate flow.
     */
    fun onDismiss() {
        logAction(AnalyticsController.ACTION.CLOSE)
        Bootstrap.close(Bootstrap.TIP_AND_RATE_SCOPE)
        dismiss.post()
    }
}

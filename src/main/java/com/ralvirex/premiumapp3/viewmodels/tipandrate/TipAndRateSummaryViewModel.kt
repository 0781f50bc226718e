/*
 * Backs the trip summary screen from which the passenger moves on to tipping, rating or both. In
 * onCreate it collects the booking flow of the scoped TipAndRateController and turns each usable
 * booking into LiveData for the view: the screen mode, the driver name, the vehicle, the formatted
 * fare and the driver photo. Tip and rate clicks tell the controller which path was chosen and
 * only then ask PresentationController for the next screen. Back and close are ignored while the
 * screen is not visible; otherwise they log their analytics action and then let the controller
 * navigate back.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feed.GetDriverPhoto
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import java.math.BigDecimal

/**
 * The finished trip with its driver, from which the passenger can tip or rate.
 */
class TipAndRateSummaryViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    override var className = "TipAndRateSummaryFragment"
    override val flowName = { AnalyticsController.FLOW.TIP_AND_RATE }
    override val screenName = { "TipAndRateSummary" }

    enum class UiState {
        TipAndRate,
        Tip,
        Rate
    }

    /**
     * Comes from the use case's scope rather than being constructed here, so this screen and the
     * tip and rate screens it opens can see the same booking flow.
     */
    private val tipAndRateController: TipAndRateController by Bootstrap.scopeInject(useCase.scope)

    val uiState = MutableLiveData<UiState>()
    val driverName = MutableLiveData<String>()
    val vehicleDetails = MutableLiveData<String>()
    val fare = MutableLiveData<String>()
    /**
     * Nullable because the photo callback's value is posted exactly as it arrives.
     */
    val driverBitmap = MutableLiveData<Bitmap?>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModelScope.launch {
            // Null emissions are filtered out, and an emission with no bookingContent returns from
            // that collect step without posting anything, so every field keeps its last value
            // until a usable booking arrives.
            tipAndRateController.booking.filterNotNull().collect { content ->
                val booking = content.bookingContent ?: return@collect
                // Tip and Rate get their single-purpose modes, and every other use case,
                // TipAndRate included, gets the combined mode.
                when (content.useCase) {
                    PresentationController.UseCase.Tip -> uiState.post(UiState.Tip)
                    PresentationController.UseCase.Rate -> uiState.post(UiState.Rate)
                    else -> uiState.post(UiState.TipAndRate)
                }
                // A booking without vehicle details shows empty strings rather than null.
                driverName.post(booking.vehicleDetails?.driverName.orEmpty())
                vehicleDetails.post(booking.vehicleDetails?.vehicle.orEmpty())
                // A missing fare is shown as zero in the booking's currency, not hidden.
                fare.post(settingsController.getCurrencyFormattedString(booking.currency, booking.fare ?: BigDecimal.ZERO))
                // The photo is requested again on each usable emission, and whatever the callback
                // delivers replaces the current bitmap.
                GetDriverPhoto().perform(booking.bookingId) { driverBitmap.post(it) }
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Runs on every start, so coming back to this screen turns the map off again.
        EVENT_SHOW_MAP(false)
    }

    fun onTipClicked() {
        // The controller learns the choice before the tip screen is shown, so that screen opens
        // with the choice already made.
        tipAndRateController.onTipSelected()
        presentationController.showTipFragment(useCase)
    }

    fun onRateClicked() {
        tipAndRateController.onRateSelected()
        presentationController.showRateBookingFragment(useCase)
    }

    fun onBackClicked(isVisible: Boolean) {
        // A click that arrives while the screen is hidden neither logs nor navigates.
        if (!isVisible) return
        viewModelScope.launch {
            // Logging and navigation run in this order inside one coroutine, so the BACK action is
            // recorded before the screen goes away.
            logAction(AnalyticsController.ACTION.BACK)
            tipAndRateController.navigateBack()
        }
    }

    fun onCloseClicked(isVisible: Boolean) {
        if (!isVisible) return
        viewModelScope.launch {
            // Apart from the CLOSE action, this is the same path as back.
            logAction(AnalyticsController.ACTION.CLOSE)
            tipAndRateController.navigateBack()
        }
    }
}

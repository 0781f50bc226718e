/*
 * Drives tipping and rating for one booking. setBookingContent publishes the booking, its use case
 * and its net price, then builds the preset tip list from that price. The caller picks or types a
 * tip into tipToSubmit for tipBooking to send, and sendJourneyRating sends a star rating with a
 * comment. Results come back on shared flows, and setState records what has been done so
 * configureCompletedState can choose which completion to emit, based on which flow was started
 * first. Request objects come from the TIP_AND_RATE scope, and running jobs are cancelled in
 * onScopeClose.
 */
package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feed.RateJourney
import com.ralvirex.premiumapp3.feed.TipBooking
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.services.data.TippingOptionPreset
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.CoroutineUtility
import com.ralvirex.premiumapp3.utils.PaymentUtility
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Currency
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.scope.Scope

class TipAndRateController : BaseController() {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.TIP_AND_RATE }
    /**
     * Set by setBookingContent before bookingPrice. calculateTipValues, isValidTip and
     * getInternalBooking read the booking from here.
     */
    val booking = MutableStateFlow<RateAndTippingContent?>(null)
    val bookingPrice = MutableStateFlow(BigDecimal.ZERO)
    val tipSuccess = MutableSharedFlow<Unit>()
    val tipError = MutableSharedFlow<Boolean>()
    /**
     * Holds the current tip amount paired with whether it may be submitted.
     */
    val tip = MutableStateFlow(BigDecimal.ZERO to false)
    private var tipToSubmit = BigDecimal.ZERO

    /**
     * The preset tip options. Each one carries a formatted amount, a percentage string without a
     * sign, and the raw amount.
     */
    val tipFixedToPercentageFormatted = MutableStateFlow<List<TipValue>>(mutableListOf())
    val onRateJourneyResponse = MutableSharedFlow<Boolean>()

    /**
     * Used by both the tip request and the rating request. While it is null, both requests report
     * failure without sending anything.
     */
    var bookingId: Int? = null
    private var tipsCalculated = false
    /**
     * Read once when the controller is built, so a later change to the preset does not affect tips
     * calculated afterwards.
     */
    private val isPercentageTip: Boolean = settingsController.tippingOptionPreset == TippingOptionPreset.Percentages

    enum class Start {
        Tipping,
        Rating,
        None
    }
    /**
     * Records whether the user opened tipping or rating first. configureCompletedState reads it to
     * order the completion views.
     */
    val startingScenario = MutableStateFlow(Start.None)

    enum class Complete {
        Tipping,
        Rating
    }
    val completedScenario = MutableSharedFlow<Complete>()

    data class State(var hasTipped: Boolean, var hasRated: Boolean)
    val state = MutableStateFlow<State>(State(false, false))

    override fun onScopeClose(scope: Scope) {
        super.onScopeClose(scope)

        bookingJob?.cancel()
        driverBitmapJob?.cancel()
        ratingJob?.cancel()
        tipJob?.cancel()
    }

    /**
     * Rating needs ratings to be enabled, a completed booking, no rating yet (vendorRating 0) and
     * a pickup within the last day. For example, at Tuesday 10:00 the cutoff is Monday 10:00, so a
     * Monday 09:00 pickup fails. A null pickup date also fails.
     */
    private fun canRateBooking(booking: BookingContent): Boolean {
        if (!settingsController.isRatingEnabled) return false

        val cal: Calendar = Calendar.getInstance()
        cal.add(Calendar.DATE, -1)

        return booking.bookingStatus == BookingStatus.Completed
                && booking.vendorRating == 0
                && booking.utcPickupDate?.after(cal.time) == true
    }

    private fun canTipBooking(booking: BookingContent): Boolean {
        return if (settingsController.tippingEnabled) {
            booking.isTippable && booking.bookingStatus == BookingStatus.Completed
        } else {
            false
        }
    }

    fun onRateSelected() {
        CoroutineUtility.workScope().launch {
            startingScenario.emit(Start.Rating)
        }
    }

    fun onTipSelected() {
        CoroutineUtility.workScope().launch {
            startingScenario.emit(Start.Tipping)
        }
    }

    /**
     * Runs on Main because it touches the back stack. It returns to this booking's details if they
     * are stacked, otherwise it goes home, and then closes the tip-and-rate scope.
     */
    suspend fun navigateBack(): Unit =
        withContext(Dispatchers.Main) {
            if (presentationController.isOnBackStack("BookingDetailsFragment", bookingId)) {
                presentationController.popBackStack("BookingDetailsFragment")
            } else {
                presentationController.popToHomeFragment()
            }

            Bootstrap.close(Bootstrap.TIP_AND_RATE_SCOPE)
        }

    /**
     * Net price is the original price minus gratuity plus loyalty price, never below zero. For
     * example, 30 - 5 + 2 gives 27. Missing parts count as zero.
     */
    private fun calculateBookingPrice(booking: BookingContent?): BigDecimal {
        if (booking == null) return BigDecimal.ZERO

        val amount = booking.confirmedOriginalPrice ?: BigDecimal.ZERO
        val gratuity = booking.gratuity?.value ?: BigDecimal.ZERO
        val loyaltyPrice = booking.loyaltyPrice ?: BigDecimal.ZERO
        val priceExcludingGratuity = amount.subtract(gratuity)
        return priceExcludingGratuity.add(loyaltyPrice).coerceAtLeast(BigDecimal.ZERO)
    }

    /*
     * Tipping Section
     */

    private suspend fun calculateTipValues() {
        // This is called from the set booking content task, which runs asynchronously, after it has set
        // the 'bookingPrice'. The values are only calculated once.
        if (tipsCalculated) return

        // Each early return leaves tipsCalculated false, so a later call can still build the list
        // once the booking, allowed values, maximum and a positive price are all present.
        val internalBooking = getInternalBooking() ?: return
        val allowedTipValues = internalBooking.allowedTipValues ?: return
        val maximumAllowedTip = getInternalBooking()?.maximumAllowedTip ?: return
        val price = bookingPrice.value.takeIf { it > BigDecimal.ZERO } ?: return
        val fractionDigits = Currency.getInstance(getInternalBooking()?.currency).defaultFractionDigits
        val tipValues = mutableListOf<TipValue>()

        for (value: BigDecimal in allowedTipValues) {
            // Percentage presets become amounts rounded up to the currency's fraction digits. For
            // example, 15% of 42.50 is 6.375, which becomes 6.38. Amounts above the maximum are
            // dropped.
            if (isPercentageTip) {

                // Convert percentage to the tip amount.
                val tipAmount = (value.divide(BigDecimal(100)).multiply(price)).setScale(
                    fractionDigits,
                    RoundingMode.UP
                )

                if (tipAmount.compareTo(maximumAllowedTip) <= 0) {
                    val tipAmountFormatted: String =
                        settingsController.getCurrencyFormattedString(getInternalBooking()?.currency, tipAmount)
                    val percentageTipFormatted: String = value.stripTrailingZeros().toPlainString()
                    tipValues.add(TipValue(tipAmountFormatted, percentageTipFormatted, tipAmount))
                }
            } else {
                // Skip tips above the maximum
                if (value.compareTo(maximumAllowedTip) <= 0) {

                    // Tip as a percentage of the booking price
                    val pricePercentage = value.divide(price, 2, RoundingMode.UP).movePointRight(2)

                    val tipAmountFormatted: String = settingsController.getCurrencyFormattedString(getInternalBooking()?.currency, value)
                    tipValues.add(TipValue(tipAmountFormatted, pricePercentage.toString(), value))
                }
            }
        }

        // With fewer than three options, the maximum itself becomes an extra option when it is
        // more than 25% above the last kept value. With no option kept, nothing is added.
        if (tipValues.size < 3 && tipValues.isNotEmpty()) {
            val lastValue = tipValues.last().value

            val maxValueDiff = maximumAllowedTip.subtract(lastValue)
            val changeRequired = maxValueDiff.divide(lastValue, 2, RoundingMode.UP)

            // For example, with a last value of 5 and a maximum of 10, the difference 5 divided by
            // 5 gives 1.00, so 10 is added with percentage 10 / 42.50 → 0.24 → "24".
            if (changeRequired > BigDecimal(0.25)) {
                val pricePercentage = maximumAllowedTip.divide(price, 2, RoundingMode.UP).movePointRight(2)
                val tipAmountFormatted: String =
                    settingsController.getCurrencyFormattedString(getInternalBooking()?.currency, maximumAllowedTip)
                tipValues.add(TipValue(tipAmountFormatted, pricePercentage.toString(), maximumAllowedTip))
            }
        }

        tipsCalculated = true
        tipFixedToPercentageFormatted.emit(tipValues)
    }

    suspend fun resetTip() =
        withContext(CoroutineUtility.WORK) {
            // Clears the tip and marks it not submittable.
            tipToSubmit = BigDecimal.ZERO
            tip.emit(tipToSubmit to false)
        }

    /**
     * Custom amounts go through isValidTip, so zero or anything over the maximum is emitted as not
     * submittable.
     */
    suspend fun setCustomTip(tipAmount: BigDecimal) =
        withContext(CoroutineUtility.WORK) {
            tipToSubmit = tipAmount
            tip.emit(tipToSubmit to isValidTip())
        }

    /**
     * Presets are emitted as submittable without a check, because calculateTipValues only keeps
     * options at or below the maximum. A null selection leaves the tip unchanged.
     */
    suspend fun setPresetTip(value: TipValue?) =
        withContext(CoroutineUtility.WORK) {
            if (value == null) return@withContext

            tipToSubmit = value.value
            tip.emit(tipToSubmit to true)
        }

    /**
     * The tip must be nonzero and at most maximumAllowedTip. Equal to the maximum passes. A
     * booking or maximum that is missing makes the tip invalid.
     */
    private fun isValidTip(): Boolean {
        val tipValueValid = PaymentUtility.valueNotEqual(tipToSubmit, BigDecimal.ZERO)
        val tipValueBelowMaximum = getInternalBooking()?.maximumAllowedTip
            ?.let { tipToSubmit <= it }
            ?: false

        return tipValueValid && tipValueBelowMaximum
    }

    private var tipJob: Job? = null

    /**
     * Cancels any earlier submission so only the latest one reports. The id and amount are copied
     * first, so the callback logs the amount that was actually sent.
     */
    fun tipBooking() {
        tipJob?.cancel()
        tipJob = CoroutineUtility.workScope().launch {
            if (this@TipAndRateController.bookingId != null && isValidTip()) {
                val bookingId = this@TipAndRateController.bookingId!!
                val tip = tipToSubmit

                getTipBookingRequest().perform(bookingId, tip) { response ->
                    if (response.isSuccess) {
                        AnalyticsController.logTip(tip)

                        tipSuccess.emit(Unit)
                        setState(hasTipped = true)
                    } else {
                        EVENT_UI_SHOW_TOAST(
                            R.string.error_title,
                            R.string.error_message,
                            R.color.red,
                            5000
                        )

                        // Emits true only for the no-tip-warning or too-many-attempts cases. Other
                        // failures emit false after showing the toast.
                        tipError.emit(response.paymentNoTipWarning || response.tooManyAttemptsError)
                    }
                }
            } else {
                // A missing booking id or an invalid tip reports false without a request.
                tipError.emit(false)
            }
        }
    }

    /*
    * Rating Section
    */
    private var ratingJob: Job? = null

    /**
     * Only launches the request and returns straight away. The result arrives on
     * onRateJourneyResponse.
     */
    suspend fun sendJourneyRating(starRating: Int, feedback: String) {
        ratingJob?.cancel()
        ratingJob = CoroutineUtility.workScope().launch {
            if (this@TipAndRateController.bookingId == null) {
                onRateJourneyResponse.emit(false)
                return@launch
            }

            getRateJourney().perform(
                bookingId = bookingId!!,
                rating = starRating,
                comment = feedback
            ) {
                val isSuccess = it.isSuccess

                if (isSuccess) {
                    setState(hasRated = isSuccess)

                    // Writing the rating into the tracked booking makes vendorRating nonzero, so
                    // canRateBooking rejects that booking afterwards.
                    TrackingController.getBooking(it.bookingId)?.let { bookingContent ->
                        bookingContent.vendorRating = it.rating
                    }
                }

                onRateJourneyResponse.emit(isSuccess)
            }
        }
    }

    /**
     * Request objects come from the scope. The flag keeps the same instance from being registered
     * with the scope more than once across repeated calls.
     */
    private fun getRateJourney(): RateJourney {
        val scope = Bootstrap.getScope(Bootstrap.TIP_AND_RATE_SCOPE)
        val rateJourney: RateJourney = scope.get()
        // Make sure the request is told when the scope closes
        if (!rateJourney.isCallbackRegistered) {
            rateJourney.isCallbackRegistered = true
            scope.registerCallback(rateJourney)
        }
        return rateJourney
    }

    /*
    * Content Section
    */

    data class RateAndTippingContent(val bookingContent: BookingContent?, val useCase: PresentationController.UseCase?)

    /**
     * Maps the two eligibility checks to TipAndRate, Tip, Rate or None.
     */
    fun getUseCase(booking: BookingContent): PresentationController.UseCase {
        val rate = canRateBooking(booking)
        val tip = canTipBooking(booking)

        return if (rate && tip) {
            PresentationController.UseCase.TipAndRate
        } else if (tip) {
            PresentationController.UseCase.Tip
        } else if (rate) {
            PresentationController.UseCase.Rate
        } else {
            PresentationController.UseCase.None
        }
    }

    private var driverBitmapJob: Job? = null
    private var bookingJob: Job? = null

    /**
     * Returns the launched job so callers can wait for it. A null argument changes nothing. The
     * order matters: booking and then price must be emitted before calculateTipValues, which reads
     * both back.
     */
    suspend fun setBookingContent(bookingContent: BookingContent?): Job =
        CoroutineUtility.workScope().launch {
            if (bookingContent == null) return@launch

            bookingId = bookingContent.bookingId
            booking.emit(
                RateAndTippingContent(
                    bookingContent = bookingContent,
                    useCase = getUseCase(bookingContent)
                )
            )
            bookingPrice.emit(calculateBookingPrice(bookingContent))

            calculateTipValues()
        }

    private fun getInternalBooking() = booking.value?.bookingContent

    /**
     * When both are offered, the flow not started with takes priority once it is done. Starting
     * with tipping emits Rating if rated, otherwise Tipping if tipped. With Start.None, or with
     * neither done, nothing is emitted.
     */
    fun configureCompletedState(useCase: PresentationController.UseCase) {
        CoroutineUtility.workScope().launch {
            when (useCase) {
                PresentationController.UseCase.TipAndRate -> {
                    when (startingScenario.value) {
                        Start.Tipping -> {
                            if (state.value.hasRated) {
                                completedScenario.emit(Complete.Rating)
                            } else if (state.value.hasTipped) {
                                completedScenario.emit(Complete.Tipping)
                            }
                        }
                        Start.Rating -> {
                            if (state.value.hasTipped) {
                                completedScenario.emit(Complete.Tipping)
                            } else if (state.value.hasRated) {
                                completedScenario.emit(Complete.Rating)
                            }
                        }
                        else -> {}
                    }
                }
                PresentationController.UseCase.Rate -> {
                    completedScenario.emit(Complete.Rating)
                }
                PresentationController.UseCase.Tip -> {
                    completedScenario.emit(Complete.Tipping)
                }
                else -> {}
            }
        }
    }

    /**
     * Registers the tip request with the scope once, using the same flag pattern as
     * getRateJourney.
     */
    private fun getTipBookingRequest(): TipBooking {
        val scope = Bootstrap.getScope(Bootstrap.TIP_AND_RATE_SCOPE)
        val tipBooking: TipBooking = scope.get()
        // Make sure the request is told when the scope closes
        if (!tipBooking.isCallbackRegistered) {
            tipBooking.isCallbackRegistered = true
            scope.registerCallback(tipBooking)
        }
        return tipBooking
    }

    /**
     * Builds a new State instead of mutating the current one, because StateFlow only notifies
     * collectors when a different value is assigned. Synchronizing keeps tip and rating callbacks
     * from overwriting each other's flag. Null arguments keep the current value.
     */
    @Synchronized
    private fun setState(hasTipped: Boolean? = null, hasRated: Boolean? = null) {
        val newState = State(
            hasTipped = state.value.hasTipped,
            hasRated = state.value.hasRated
        )
        if (hasTipped != null) {
            newState.hasTipped = hasTipped
        }
        if (hasRated != null) {
            newState.hasRated = hasRated
        }

        state.value = newState
    }

    data class TipValue(val amount: String, val percentage: String, val value: BigDecimal)
}

/*
 * Drives the rating screen of the tip-and-rate flow. It turns star taps and chip selections into
 * LiveData that the fragment observes, and submits the rating through TipAndRateController.
 * onCreate starts collectors that copy the controller's state, starting scenario and booking into
 * fields. setUpData fills the title and description once a scenario other than None and a booking
 * are both known. After a submit, onRateJourneyResponse either resets the button and shows a
 * toast, or stores the stars on the booking and, 800 ms later, opens the tip screen or the
 * completion screen.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.core.component.inject

class RateViewModel(savedStateHandle: SavedStateHandle)
    : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

    override val flowName: () -> AnalyticsController.FLOW = { AnalyticsController.FLOW.TIP_AND_RATE }
    override val screenName: () -> String = { "Rating" }
    override var className = "RateFragment"

    companion object {
        const val BOOKING_ID = "BOOKING_ID"
    }

    internal val tipAndRateController: TipAndRateController by Bootstrap.scopeInject(useCase.scope)

    private val bookingListController: BookingListController by inject()

    val rateBookingState = MutableLiveData(LoadingButton.State.InActive)
    val ratingSetLiveData = MutableLiveData<Rating>()
    val showMessageLiveData = MutableLiveData<Boolean>()
    val setTitle = MutableLiveData<String>()
    val setDescription = MutableLiveData<String>()

    var bookingContent: BookingContent? = null
    var controllerState: TipAndRateController.State? = null
    var starRating: Int = 0
    var startScenario: TipAndRateController.Start = TipAndRateController.Start.None

    /**
     * Indexes ratingOptions with starRating - 1, so one star maps to index 0. It is only valid
     * while starRating is between 1 and the number of options, and the initial 0 is outside that
     * range.
     */
    val ratingChips: Array<String>?
        get() = settingsController.ratingOptions[starRating - 1].chips

    private val ratingDescription: String?
        get() = settingsController.ratingOptions[starRating - 1].subtitle

    private val ratingName: String?
        get() = settingsController.ratingOptions[starRating - 1].title

    /**
     * An index equal to the chip count means the extra chip after the last one, which toggles the
     * message field. With 4 chips, index 4 shows or hides it, and deselecting it also hides the
     * keyboard. Any other index does nothing here.
     */
    fun onChipClicked(selected: Boolean, index: Int) {
        viewModelScope.launch {
            if (index == ratingChips?.size) {
                showMessageLiveData.post(selected)
                if (!selected) {
                    hideKeyboardLiveData.post()
                }
            }
        }
    }

    /**
     * Tapping the star that is already set is ignored. starRating is assigned before Rating is
     * built because the chip, name and description getters read it. The title is reset to the
     * generic heading, replacing what setUpData posted.
     */
    fun onRatingClicked(rating: Int) {
        viewModelScope.launch {
            if (starRating != rating) {
                setTitle.post(getString(R.string.rating_screen_heading))
                starRating = rating
                ratingSetLiveData.post(Rating(rating, ratingChips, ratingName, ratingDescription))
            }
        }
    }

    /**
     * In the TipAndRate use case, a flow that started at rating moves on to the tip screen.
     * Otherwise it goes to the completion screen if a tip was already given, or navigates back.
     * Every other use case navigates back.
     */
    fun onSkipClicked() {
        logAction("SkipRate")
        viewModelScope.launch {
            when (useCase) {
                PresentationController.UseCase.TipAndRate  -> {
                    if (startScenario == TipAndRateController.Start.Rating) {
                        presentationController.showTipFragment(useCase)
                    } else {
                        if (controllerState?.hasTipped == true) {
                            presentationController.showTipAndRateCompleteFragment(useCase)
                        } else {
                            tipAndRateController.navigateBack()
                        }
                    }
                }
                else -> tipAndRateController.navigateBack()
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Reposts the current star count with no chips and empty strings each time the screen
        // starts.
        ratingSetLiveData.post(Rating(starRating, null, "", ""))
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
    }

    fun onBackKeyPressed(isVisible: Boolean) {
        // Nothing happens when the screen is not visible.
        if (!isVisible) return
        viewModelScope.launch {
            logAction(AnalyticsController.ACTION.BACK)
            hideKeyboardLiveData.post()
            tipAndRateController.navigateBack()
        }
    }

    fun onConfirmedClicked(comments: String, chipsSelected: Map<Int, Boolean>) {
        logAction("RateSubmit")
        viewModelScope.launch {
            // Keeps only selected entries and maps each index to its chip text, and getOrNull
            // drops indexes outside the chips, such as the extra chip. With chips A, B, C,
            // selection {0 true, 1 false, 3 true} and comments "late", the messages are A then
            // late, sent as "A, late".
            val messages: MutableList<String?> = chipsSelected.filter { it.value }.mapNotNull { ratingChips?.getOrNull(it.key) }
                .toMutableList()
            // Comments are sent when there are no chips or the extra chip after the last one is selected
            if (ratingChips.isNullOrEmpty() || chipsSelected[ratingChips!!.size] == true) {
                if (comments.isNotEmpty()) {
                    messages.add(comments)
                }
            }
            // The button stays Active until onRateJourneyResponse sets it to InActive or Success.
            rateBookingState.post(LoadingButton.State.Active)
            tipAndRateController.sendJourneyRating(starRating, messages.joinToString())
        }
    }

    /**
     * Four independent collectors fill fields in no fixed order, which is why setUpData checks
     * that both scenario and booking are present.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModelScope.launch {
            tipAndRateController.state.collectLatest {
                controllerState = it
            }
        }

        viewModelScope.launch {
            tipAndRateController.onRateJourneyResponse.collectLatest {
                onRateJourneyResponse(it)
            }
        }

        viewModelScope.launch {
            tipAndRateController.startingScenario.collectLatest {
                startScenario = it
            }
        }

        viewModelScope.launch {
            tipAndRateController.booking.collectLatest {
                bookingContent = it?.bookingContent
                setUpData()
            }
        }
    }

    internal suspend fun onRateJourneyResponse(isSuccess: Boolean) {
        // On failure the button returns to InActive so the user can submit again.
        if (!isSuccess) {
            rateBookingState.post(LoadingButton.State.InActive)
            EVENT_UI_SHOW_TOAST(
                    R.string.rating_failed,
                    R.string.rating_failed_message,
                    R.color.red,
                    5000)
            return
        } else {
            bookingContent?.let {
                // Records the submitted stars on the booking and passes it to
                // bookingListController.addBooking.
                it.vendorRating = starRating
                bookingListController.addBooking(it)
            }
            rateBookingState.post(LoadingButton.State.Success)

            // Holds the Success state on screen for 800 ms before navigating.
            delay(800)
            // Only a TipAndRate flow that started at rating continues to tipping; every other case
            // ends on the completion screen.
            if (startScenario == TipAndRateController.Start.Rating && useCase == PresentationController.UseCase.TipAndRate) {
                presentationController.showTipFragment(useCase)
            } else {
                presentationController.showTipAndRateCompleteFragment(useCase)
            }
        }
    }

    data class Rating(val rating: Int, val ratingChips: Array<String>?, val ratingName: String?, val ratingDescription: String?)

    /**
     * Runs only from the booking collector, so a change in controllerState alone does not refresh
     * the texts. After tipping, the title thanks ProfileController.firstName and the description
     * asks about the driver. Otherwise the description is cleared and the title asks the user to
     * rate the driver.
     */
    internal fun setUpData() {
        if (startScenario == TipAndRateController.Start.None) return
        if (bookingContent == null) return
        val driverName = bookingContent?.vehicleDetails?.driverName
        if (controllerState?.hasTipped == true) {
            val description = getString(R.string.how_did_do, driverName)
            setDescription.post(description)
            val title = getString(R.string.thanks_for_tipping, ProfileController.firstName)
            setTitle.post(title)
        } else {
            setDescription.post("")
            val title = getString(R.string.rate_from_booking, driverName)
            setTitle.post(title)
        }
    }
}

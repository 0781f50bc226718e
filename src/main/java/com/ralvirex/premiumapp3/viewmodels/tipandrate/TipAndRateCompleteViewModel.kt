/*
 * Drives the screen shown once a tip-and-rate flow is complete: close, back and done taps are
 * logged to analytics and then handed to the controller's navigateBack. A TipAndRateController,
 * taken lazily from the scope named by useCase.scope, holds the shared state. onCreate streams its
 * completedScenario into the completed LiveData, and onStart configures the completed state,
 * checks the booking status and hides the map and navigation button. All coroutines run in
 * viewModelScope, so they end when the view model is cleared.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import org.koin.core.qualifier.StringQualifier

class TipAndRateCompleteViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    override var className = "TipAndRateCompleteFragment"

    // Resolved from the use case's scope; registers the scope callback once if the controller wants it
    private val tipAndRateController: TipAndRateController by useCase.scope.let { scopeQualifier: StringQualifier ->
        lazy {
            val scope = Bootstrap.getScope(scopeQualifier)
            scope.get<TipAndRateController>().also {
                // The flag is set before registering, so a later lookup that returns the same
                // controller from this scope does not register it a second time.
                if (!it.isCallbackRegistered) {
                    it.isCallbackRegistered = true
                    scope.registerCallback(it)
                }
            }
        }
    }

    private val bookingListController: BookingListController by inject()

    /**
     * Read once when the view model is built; a null first name becomes an empty string.
     */
    val firstName = MutableLiveData(ProfileController.firstName.orEmpty())

    val completed: MutableLiveData<TipAndRateController.Complete> = MutableLiveData()

    override val flowName = { AnalyticsController.FLOW.TIP_AND_RATE }
    override val screenName = { "TipAndRateComplete" }

    private suspend fun navigateBack() {
        tipAndRateController.navigateBack()
    }

    /**
     * When isVisible is false, nothing is logged and no navigation happens; onBackClicked follows
     * the same rule.
     */
    fun onCloseClicked(isVisible: Boolean) {
        if (isVisible) {
            viewModelScope.launch {
                logAction(AnalyticsController.ACTION.CLOSE)
                navigateBack()
            }
        }
    }

    fun onBackClicked(isVisible: Boolean) {
        if (isVisible) {
            viewModelScope.launch {
                logAction(AnalyticsController.ACTION.BACK)
                navigateBack()
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModelScope.launch {
            // collectLatest drops work for an older scenario when a newer one arrives, and each
            // value reaches observers through post.
            tipAndRateController.completedScenario.collectLatest {
                completed.post(it)
            }
        }
    }

    fun onDoneClicked() {
        viewModelScope.launch {
            logAction("Done")
            navigateBack()
        }

    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // This runs on every start, before bookingId is read, and the status check is sent only
        // when a booking id is present.
        tipAndRateController.configureCompletedState(useCase)
        tipAndRateController.bookingId?.let {
            bookingListController.sendCheckBookingStatus(it)
        }
        EVENT_SHOW_MAP(false)
        EVENT_SHOW_NAVIGATION_FAB(false, true)
    }
}

/*
 * Backs the tipping screen by copying the tip-and-rate controller's flows into LiveData for the
 * UI, tracking which preset or custom tip is selected, passing user actions to the controller and
 * choosing the next screen. The collectors only start in onCreate, so nothing is posted before it
 * runs. The booking collector caches the booking; the tip, price and preset collectors read its
 * currency and maximum tip from that cache. The starting scenario, the controller state and the
 * use case together decide where success, skip and error lead.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController.UseCase
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.services.TipAndRateController.Start
import com.ralvirex.premiumapp3.services.TipAndRateController.TipValue
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.PaymentUtility
import com.ralvirex.premiumapp3.viewmodels.AnalyticsScreenReporter
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.viewmodels.post

import java.math.BigDecimal

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class TipViewModel(
  savedStateHandle: SavedStateHandle
) : BaseViewModel(savedStateHandle), AnalyticsScreenReporter {

  override val flowName = { AnalyticsController.FLOW.TIP_AND_RATE }
  override val screenName = { "Tipping" }
  override var className: String = "TipFragment"

  data class UITip(val value: String, val isInvalid: Boolean)
  data class UIError(val isError: Boolean, @StringRes val message: Int? = null)
  /**
   * A null tipValue marks the custom-amount entry. isSelected is a var: onCancelClicked changes it
   * in place, while onTipClicked replaces the entries with copies.
   */
  data class SelectableTips(var isSelected: Boolean, val tipValue: TipValue?) {
    fun isCustom() = tipValue == null
  }

  private val tipAndRateController: TipAndRateController by Bootstrap.inject(useCase.scope)
  /**
   * Stays None until startingScenario emits. With None, a successful tip goes to the completion
   * screen, and skipping depends on controllerState.hasRated.
   */
  private var startScenario: TipAndRateController.Start = TipAndRateController.Start.None
  private var controllerState: TipAndRateController.State? = null

  /**
   * Null until the booking flow emits non-null content. Collectors that run before then format
   * amounts with a null currency and find no maximum tip.
   */
  private var booking: BookingContent? = null
  private var tipList: MutableList<SelectableTips> = mutableListOf()

  val tip = MutableLiveData<UITip>()
  val driverName = MutableLiveData("")
  val passengerName = MutableLiveData(ProfileController.firstName ?: "")
  val hasRated = MutableLiveData<Boolean>()
  val tripAmount = MutableLiveData<String>()
  val tipError = MutableLiveData<UIError>()
  val selectableTip = MutableLiveData<List<SelectableTips>>()
  val tipBookingState = MutableLiveData(LoadingButton.State.NotReady)
  val maxTipFormatted = MutableLiveData<String>()
  val openCustomTip = MutableLiveData<Boolean>()

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)

    viewModelScope.launch {
      tipAndRateController.state.collectLatest {
        controllerState = it
        hasRated.post(it.hasRated)
      }
    }

    viewModelScope.launch {
      tipAndRateController.startingScenario.collectLatest {
        startScenario = it
      }
    }

    viewModelScope.launch {
      tipAndRateController.tip.collectLatest {
        // When allowTipping is false, the tip is marked invalid and the button is set to NotReady;
        // otherwise the button is set to InActive.
        val (tipValue, allowTipping) = it
        val formattedTip = PaymentUtility.getFormattedPrice(booking?.currency, tipValue)
        tip.post(UITip(formattedTip, !allowTipping))
        tipBookingState.postValue(
          if (allowTipping) LoadingButton.State.InActive
          else LoadingButton.State.NotReady
        )
      }
    }

    viewModelScope.launch {
      tipAndRateController.bookingPrice.collectLatest {
        tripAmount.post(settingsController.getCurrencyFormattedString(booking?.currency, it))
      }
    }

    viewModelScope.launch {
      tipAndRateController.booking.collectLatest {
        val fetchedBooking = it?.bookingContent
        // A missing booking sends the user home and posts nothing else for that emission.
        if (fetchedBooking == null) {
          presentationController.popToHomeFragment()
          return@collectLatest
        }
        booking = fetchedBooking

        driverName.post(booking?.vehicleDetails?.driverName ?: "")

        tripAmount.post(
          settingsController.getCurrencyFormattedString(fetchedBooking.currency, fetchedBooking.fare ?: BigDecimal.ZERO)
        )
        // Each new booking resets the shown tip to a formatted zero and marks it invalid.
        tip.post(UITip(PaymentUtility.getFormattedPrice(fetchedBooking.currency, BigDecimal.ZERO, false), true))
      }
    }

    viewModelScope.launch {
      tipAndRateController.tipFixedToPercentageFormatted
        .collectLatest { tipValues ->
          tipList = tipValues.map { tipPercentage ->
            SelectableTips(false, tipPercentage)
          }.toMutableList()
          // The custom entry is always added last, after the presets in the controller's order.
          // For example, three presets give four entries with custom at index 3. Every emission
          // clears the current selection.
          tipList.add(SelectableTips(false, null))
          selectableTip.post(tipList)
          // Posts an empty string when the cached booking has no maximum tip or no booking is
          // cached yet.
          val maximumAllowedTip = booking?.maximumAllowedTip
          if (maximumAllowedTip != null) {
            val formatted =
              settingsController.getCurrencyFormattedString(booking?.currency, maximumAllowedTip)
            maxTipFormatted.post(formatted)
          } else {
            maxTipFormatted.post("")
          }
        }
    }

    viewModelScope.launch {
      // Shows success, waits 800 ms, then navigates. collectLatest cancels the wait and its
      // navigation if another success arrives in the meantime.
      tipAndRateController.tipSuccess.collectLatest {
        tipBookingState.post(LoadingButton.State.Success)
        delay(800)
        navToNextScreen()
      }
    }

    viewModelScope.launch {
      tipAndRateController.tipError.collectLatest { canNotRetry ->
        onTippingError(canNotRetry)
      }
    }
  }

  /**
   * Only a Tipping start under the TipAndRate use case leads to the rating screen, and only when a
   * booking is cached; if none is cached, nothing happens. Every other combination goes to the
   * completion screen.
   */
  private fun navToNextScreen() {
    if (startScenario == Start.Tipping) {
      if (useCase == UseCase.TipAndRate) {
        booking?. let {
          presentationController.showRateBookingFragment(useCase)
        }
      } else {
        presentationController.showTipAndRateCompleteFragment(useCase)
      }
    } else {
      presentationController.showTipAndRateCompleteFragment(useCase)
    }
  }

  /**
   * Every error puts the button back to InActive. Only when canNotRetry is true is the tip step
   * skipped, using the same path as onSkipPressed.
   */
  private fun onTippingError(canNotRetry: Boolean) {
    tipBookingState.post(LoadingButton.State.InActive)
    if (!canNotRetry) return
    onSkipPressed()
  }

  fun onBackClicked(isVisible: Boolean) {
    if (!isVisible) return
    viewModelScope.launch {
      logAction(AnalyticsController.ACTION.BACK)
      tipAndRateController.navigateBack()
    }
  }

  /**
   * Selection is cleared on the existing objects, then a copy of the list is posted so observers
   * receive a new list instance.
   */
  fun onCancelClicked() {
    viewModelScope.launch {
      openCustomTip.post(false)
      tipAndRateController.resetTip()
      tipList.forEach {
        it.isSelected = false
      }
      selectableTip.post(tipList.toList())
    }
  }

  fun onCustomTipSet(tipText: String) {
    viewModelScope.launch {
      // Text is only parsed when a booking with a currency is cached; otherwise the input is
      // ignored.
      booking?.let { booking ->
        booking.currency?.let {
          val tipAmount = PaymentUtility.parseCurrency(it, tipText)
          tipAndRateController.setCustomTip(tipAmount)
        }
      }
    }
  }

  fun onDoneClicked() {
    viewModelScope.launch {
      logAction("Done")
      tipBookingState.post(LoadingButton.State.Active)
      tipAndRateController.tipBooking()
    }
  }

  fun onSkipPressed() {
    logAction("SkipTip")
    viewModelScope.launch {
      // Outside TipAndRate, skipping always goes back. Inside it, a Tipping start goes to rating;
      // otherwise the user goes to completion if already rated, or back if not.
      if (useCase != UseCase.TipAndRate) tipAndRateController.navigateBack()
      else {
        if (startScenario == Start.Tipping) {
          presentationController.showRateBookingFragment(useCase)
        } else {
          if (controllerState?.hasRated == true) {
            presentationController.showTipAndRateCompleteFragment(useCase)
          } else {
            tipAndRateController.navigateBack()
          }
        }
      }
    }
  }

  override fun onStart(owner: LifecycleOwner) {
    super.onStart(owner)
    EVENT_SHOW_MAP(false)
    EVENT_SHOW_NAVIGATION_FAB(false, false)
  }

  fun onTipClicked(tip: SelectableTips) {
    viewModelScope.launch {
      // indexOf uses data-class equality on isSelected and tipValue. The clicked item must
      // therefore match an entry in the latest list; a stale copy whose isSelected differs is not
      // found and the click is ignored.
      val tipIndex = tipList.indexOf(tip)
      if (tipIndex == -1) return@launch

      // analytics reporting
      if (tip.isCustom()) {
        logAction("CustomTipSelected")
      } else {
        // Only the first three presets are logged; a preset at index 3 or later logs nothing.
        when (tipIndex) {
          0 -> logAction("SmallTipAmount")
          1 -> logAction("MediumTipAmount")
          2 -> logAction("LargeTipAmount")
        }
      }

      // The clicked entry toggles and every other entry is deselected. For example, if index 1 is
      // selected, clicking index 1 leaves all false, and clicking index 0 leaves only index 0
      // true.
      val newList = mutableListOf<SelectableTips>().apply {
        tipList.forEachIndexed { index, item ->
          add(
            item.copy(
              isSelected = if (!item.isSelected && index == tipIndex) true
              else false
            )
          )
        }
      }
      tipList = newList

      // Choosing custom opens the input and clears any preset tip. Choosing a preset sets it if it
      // became selected, or clears the tip if the click deselected it.
      if (tip.isCustom()) {
        openCustomTip.post(true)
        tipAndRateController.resetTip()
        selectableTip.post(tipList)
      } else {
        selectableTip.post(tipList)
        if (!newList[tipIndex].isSelected) tipAndRateController.resetTip()
        else tipAndRateController.setPresetTip(tip.tipValue)
      }
    }
  }
}

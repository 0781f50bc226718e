/*
 * Checks how TipAndRateController turns a booking's allowed tips and maximum into preset options,
 * and how the tip and rate screens react to the server. presets runs a fresh controller outside
 * the app. openScreen starts MainActivity, replaces the controller's booking, opens a screen
 * through PresentationController and returns that screen's view model. Bookings come from booking,
 * whose confirmed price and fare are both 25.00.
 */
package com.ralvirex.premiumapp3.tipandrate

import com.ralvirex.premiumapp3.startApp
import com.ralvirex.premiumapp3.screen
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvirex.premiumapp3.AppRule
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.RateFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipFragment
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.tipandrate.RateViewModel
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel
import com.ralvirex.premiumapp3.useSetting
import com.ralvirex.premiumapp3.waitUntil
import java.math.BigDecimal
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.shadows.ShadowToast

/**
 * The tipping and rating rules of TipAndRateController, and how the tip and rate screens take the
 * server's answers.
 */
@RunWith(AndroidJUnit4::class)
class TipAndRateControllerTest {
    @get:Rule
    val app = AppRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Defaults: booking 1001, allowed values 10, 15 and 20, and a maximum of 10.00. Every booking
     * built here is completed, tippable and in GBP.
     */
    private fun booking(id: Int = 1001, allowed: List<String> = listOf("10", "15", "20"), maximum: String = "10.00") =
        BookingContent(
            bookingId = id, bookingStatus = BookingStatus.Completed, utcPickupDate = Date(), isTippable = true,
            confirmedOriginalPrice = BigDecimal("25.00"), allowedTipValues = allowed.map(::BigDecimal),
            maximumAllowedTip = BigDecimal(maximum), currency = "GBP", fare = BigDecimal("25.00"),
        )

    private fun presets(booking: BookingContent): List<TipAndRateController.TipValue> {
        val controller = TipAndRateController()
        // setBookingContent returns a job, and join waits for it inside runBlocking. A job that
        // failed also ends cancelled, so the assertion catches a failure before the presets are
        // read.
        val job = runBlocking { controller.setBookingContent(booking).apply { join() } }
        assertFalse("the booking content task failed", job.isCancelled)
        return controller.tipFixedToPercentageFormatted.value
    }

    /**
     * Opens a tip-and-rate screen of MainActivity for [booking] and gives its view model.
     */
    private inline fun <reified VM : androidx.lifecycle.ViewModel> openScreen(booking: BookingContent, open: (PresentationController) -> Unit): VM {
        val activity = startApp()
        // Taken from Bootstrap's tip-and-rate scope, rather than built fresh as in presets.
        val controller = Bootstrap.get<TipAndRateController>(Bootstrap.TIP_AND_RATE_SCOPE)
        // The prompt at start hands the controller booking 1001 first.
        waitUntil { controller.booking.value != null }
        // Set only after the prompt's booking has arrived, so this booking is the last one the
        // controller receives before the screen opens.
        runBlocking { controller.setBookingContent(booking).join() }
        open(KoinPlatform.getKoin().get())
        // Either screen is accepted; the caller's VM type picks which view model is taken from the
        // current screen.
        waitUntil { activity.screen.let { it is TipFragment || it is RateFragment } }
        return ViewModelProvider(activity.screen!!)[VM::class.java]
    }

    @Test
    fun percentagePresetsAreShareOfThePriceUpToTheMaximum() {
        // At a 25.00 price, 10, 15 and 20 % give 2.50, 3.75 and 5.00.
        val tips = presets(booking(allowed = listOf("10", "15", "20", "50")))
        // 50 % of 25.00 is above the 10.00 maximum; three remain, so the maximum is not added
        assertEquals(listOf("2.50", "3.75", "5.00"), tips.map { it.value.toPlainString() })
        // Each kept preset carries the percentage string it came from.
        assertEquals(listOf("10", "15", "20"), tips.map { it.percentage })
        // With every share above the maximum none is kept, and there is no last one to add the maximum after
        assertEquals(emptyList<TipAndRateController.TipValue>(), presets(booking(allowed = listOf("50", "60"))))
    }

    @Test
    fun fixedPresetsAreCappedAndTheMaximumIsAddedWhenFewRemain() {
        // Switches presets from shares of the price to fixed amounts for this test.
        useSetting("tippingOptionPreset", "FixedAmounts")

        // 2 and 5 stay under 10.00 and 20 does not appear, so the maximum comes third. Values keep
        // the scale of the BigDecimal they came from, hence "2" beside "10.00".
        assertEquals(listOf("2", "5", "10.00"), presets(booking(allowed = listOf("2", "5", "20"))).map { it.value.toPlainString() })
        // 9.00 is within 25 % of the last kept value, so no extra option
        assertEquals(listOf("2", "8"), presets(booking(allowed = listOf("2", "8"), maximum = "9.00")).map { it.value.toPlainString() })
    }

    @Test
    fun customTipAboveTheMaximumIsRefused() {
        val tipViewModel = openScreen<TipViewModel>(booking()) { it.showTipFragment(PresentationController.UseCase.Tip) }
        // £12.00 is above the default booking's 10.00 maximum.
        tipViewModel.onCustomTipSet("£12.00")
        // Waits for the view model to hold the typed text with its flag true; the done button must
        // then be NotReady.
        waitUntil { tipViewModel.tip.value == TipViewModel.UITip("£12.00", true) }
        assertEquals(LoadingButton.State.NotReady, tipViewModel.tipBookingState.value)

        // Done is pressed anyway. Once the button settles on InActive, booking 1001 on the server
        // must still have no tipTaken field.
        tipViewModel.onDoneClicked()
        waitUntil { tipViewModel.tipBookingState.value == LoadingButton.State.InActive }
        assertFalse(app.server.booking(1001).has("tipTaken"))
    }

    @Test
    fun tipTheServerRefusesShowsTheErrorAndGivesTheButtonBack() {
        // Booking 1002 is not tippable on the server.
        val tipViewModel = openScreen<TipViewModel>(booking(id = 1002)) { it.showTipFragment(PresentationController.UseCase.Tip) }
        // Waits for more than one preset before choosing the first, then for InActive, which the
        // button reaches once a tip is chosen.
        waitUntil { tipViewModel.selectableTip.value.orEmpty().size > 1 }
        tipViewModel.onTipClicked(tipViewModel.selectableTip.value!!.first())
        waitUntil { tipViewModel.tipBookingState.value == LoadingButton.State.InActive }
        tipViewModel.onDoneClicked()

        // The refusal appears as a toast beginning with the error_title text, and the button goes
        // back to InActive.
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith(context.getString(R.string.error_title)) == true }
        assertEquals(LoadingButton.State.InActive, tipViewModel.tipBookingState.value)
    }

    @Test
    fun failedRatingLeavesTheButtonInActive() {
        // Booking 4242 is opened on the rate screen, given 3 stars and confirmed with an empty
        // string and an empty map.
        val rateViewModel = openScreen<RateViewModel>(booking(id = 4242)) { it.showRateBookingFragment(PresentationController.UseCase.Rate) }
        rateViewModel.onRatingClicked(3)
        rateViewModel.onConfirmedClicked("", emptyMap())

        // The rating_failed toast marks the failure; the button must then be InActive again.
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith(context.getString(R.string.rating_failed)) == true }
        assertEquals(LoadingButton.State.InActive, rateViewModel.rateBookingState.value)
    }
}

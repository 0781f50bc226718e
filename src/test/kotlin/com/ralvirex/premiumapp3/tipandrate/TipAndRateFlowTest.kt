/*
 * Runs the app from the tip-and-rate prompt through the tip and rate screens and checks what
 * reaches AppRule's server. Some tests first tip or rate booking 1001 directly with the feed
 * requests, which changes the options the prompt offers. The screens are then driven through their
 * view models, view bindings or Compose text. Waits are by condition, with a 3_000 limit where a
 * screen follows another step.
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
import com.ralvirex.premiumapp3.composeClick
import com.ralvirex.premiumapp3.composeShows
import com.ralvirex.premiumapp3.databinding.RateBookingBinding
import com.ralvirex.premiumapp3.feed.RateJourney
import com.ralvirex.premiumapp3.feed.TipBooking
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.RateFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateCompleteFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipAndRateSummaryFragment
import com.ralvirex.premiumapp3.ui.fragments.tipandrate.TipFragment
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel
import com.ralvirex.premiumapp3.waitUntil
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform

/**
 * From the prompt that a completed booking brings up at start, through tipping and rating, against
 * the booking server replacement (booking 1001: tippable and rateable).
 */
@RunWith(AndroidJUnit4::class)
class TipAndRateFlowTest {
    @get:Rule
    val app = AppRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var activity: MainActivity

    private val screen get() = activity.screen

    /**
     * Looks for the resource string, formatted with args, among the Compose content.
     */
    private fun shows(id: Int, vararg args: Any) = composeShows(context.getString(id, *args))

    /**
     * Starts the app and waits for the prompt to offer [offered].
     */
    private fun startWithPrompt(offered: Int) {
        activity = startApp()
        // The prompt counts as ready once the offered option's text shows.
        waitUntil { shows(offered) }
    }

    private fun tipWithFirstPreset() {
        waitUntil { screen is TipFragment }
        val tipViewModel = ViewModelProvider(screen!!)[TipViewModel::class.java]
        // The presets fill in after the screen opens, so more than one must be present before the
        // first is clicked; done is pressed only after the button reaches InActive.
        waitUntil { tipViewModel.selectableTip.value.orEmpty().size > 1 }
        tipViewModel.onTipClicked(tipViewModel.selectableTip.value!!.first())
        waitUntil { tipViewModel.tipBookingState.value == com.ralvirex.premiumapp3.ui.controls.LoadingButton.State.InActive }
        tipViewModel.onDoneClicked()
    }

    @Test
    fun bookingThatCanBeTippedAndRatedOffersBothAndAPresetTipReachesTheServer() {
        startWithPrompt(R.string.rate)
        // An untouched booking 1001 offers both rate and tip.
        assertTrue(shows(R.string.tip))
        composeClick(context.getString(R.string.tip))
        tipWithFirstPreset()

        // 10 % of the 27.50 price (25.00 confirmed plus the 2.50 loyalty price); rating follows in the
        // tip-and-rate use case
        waitUntil { app.server.booking(1001).optString("tipTaken") == "2.75" }
        waitUntil(3_000) { screen is RateFragment }
    }

    @Test
    fun bookingThatCanOnlyBeRatedOffersRateAloneAndTheRatingReachesTheServer() {
        // Tipping before start clears the booking's tippable flag on the server, so the prompt
        // offers rate alone.
        runBlocking { TipBooking().perform(1001, BigDecimal("1.00")) {} }
        startWithPrompt(R.string.rate)
        assertTrue(!shows(R.string.tip))
        composeClick(context.getString(R.string.rate))
        waitUntil { screen is RateFragment }

        // The rate screen is view-based, so a binding is made over its existing view and its
        // controls are clicked directly.
        val binding = RateBookingBinding.bind(screen!!.requireView())
        binding.star4.performClick()
        // Chips appear only after a star is chosen; then the first and the last are clicked.
        waitUntil { binding.chipCloud.childCount > 1 }
        binding.chipCloud.getChildAt(0).performClick()
        binding.chipCloud.getChildAt(binding.chipCloud.childCount - 1).performClick()
        binding.messageTxt.setText("Lovely car")
        binding.confirmBtn.performClick()

        waitUntil { app.server.booking(1001).optInt("vendorRating") == 4 }
        // The clicked chips and the typed text together must yield exactly this comment.
        assertEquals("On time, Lovely car", app.server.booking(1001).getString("ratingComment"))
        // The completion screen must show the thanks-for-rating text formatted with "Alex".
        waitUntil(3_000) { screen is TipAndRateCompleteFragment && shows(R.string.thanks_for_rating, "Alex") }
    }

    @Test
    fun afterATipTheCompletionScreenThanksForTheTip() {
        // Rating before start leaves only the tip to offer, so the prompt is awaited on the tip
        // text.
        runBlocking { RateJourney().perform(bookingId = 1001, rating = 5, comment = "") {} }
        startWithPrompt(R.string.tip)
        composeClick(context.getString(R.string.tip))
        tipWithFirstPreset()

        waitUntil(3_000) { screen is TipAndRateCompleteFragment && shows(R.string.thanks_for_tipping, "Alex") }
    }

    @Test
    fun summaryShowsTheBookingsDriverVehicleAndFareAndItsTipLeadsToTheTipScreen() {
        startWithPrompt(R.string.rate)
        // Opens the summary directly through PresentationController while the prompt is up.
        KoinPlatform.getKoin().get<PresentationController>().showTipAndRateSummaryFragment(PresentationController.UseCase.TipAndRate)

        // The summary must show the driver, the vehicle and the £25.00 fare before its tip option
        // is used.
        waitUntil { screen is TipAndRateSummaryFragment && composeShows("Sam Carter") && composeShows("Silver Toyota Prius") && composeShows("£25.00") }
        composeClick(context.getString(R.string.tip))
        waitUntil { screen is TipFragment }
    }

    @Test
    fun dismissClosesThePrompt() {
        startWithPrompt(R.string.rate)
        // The prompt's close control is found by its "Close" text.
        composeClick("Close")
        // The prompt counts as closed once no fragment with TipAndRateDialogFragment's tag
        // remains.
        waitUntil { activity.supportFragmentManager.findFragmentByTag(TipAndRateDialogFragment.FRAGMENT_TAG) == null }
    }
}

/*
 * Checks that MainActivity opens on CurrentLocationFragment, that pushing About hides the map view
 * and back shows it again, and that the activity's listener classes act on it.
 * MainWindowInsetsListener is expected to copy the status-bar top inset into
 * BaseViewModel.topPadding, and MainClickListener with either kind is expected to return to the
 * home screen. Each test starts through startOnHome, then pushes screens through the
 * PresentationController taken from Koin.
 */
package com.ralvirex.premiumapp3.ui

import com.ralvirex.premiumapp3.startApp
import com.ralvirex.premiumapp3.screen
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvirex.premiumapp3.AppRule
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.activities.MainClickListener
import com.ralvirex.premiumapp3.ui.activities.MainWindowInsetsListener
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.favourites.ConfirmFavouriteFragment
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import com.ralvirex.premiumapp3.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val app = AppRule()

    /**
     * A getter rather than a stored value, so each use resolves from the Koin context current at
     * that moment. A property initialiser would run when JUnit builds the test instance, which
     * happens before the rule applies.
     */
    private val presentationController get() = KoinPlatform.getKoin().get<PresentationController>()

    /**
     * The later steps of every test compare against CurrentLocationFragment, so they need the home
     * screen in place before they push anything.
     */
    private fun startOnHome(): MainActivity = startApp()
        .also { activity -> waitUntil { activity.screen is CurrentLocationFragment } }

    @Test
    fun opensOnHomeAndBackFromAPushedScreenReturnsToItWithTheMapThatScreenHid() {
        val activity = startOnHome()
        // Looked up once on the activity, so both later checks follow this same view object
        // through the push and the pop.
        val map = activity.findViewById<View>(R.id.map)
        presentationController.showAboutFragment()
        // Both conditions sit in one wait condition, so the test only moves on once About is
        // current and the map is hidden together.
        waitUntil { activity.screen is AboutFragment && !map.isVisible }

        // Goes through the dispatcher, as a system back would, so any registered back callback
        // gets to handle it.
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.screen is CurrentLocationFragment && map.isVisible }
    }

    @Test
    fun mainListenersReachTheActivity() {
        val activity = startOnHome()
        val closeButton = activity.findViewById<View>(R.id.actionButton)
        // Built directly around the activity, so the test calls it by hand instead of waiting for
        // the system to deliver insets.
        val insetsListener = MainWindowInsetsListener(activity)
        assertFalse(insetsListener.shouldKeepOnScreen())
        // Only the status bar's top side is non-zero, so a topPadding of 42 can only come from
        // that inset's top value.
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 42, 0, 0)).build()
        // The button is passed only as the view argument; the effect is checked in topPadding, not
        // on the view.
        insetsListener.onApplyWindowInsets(closeButton, insets)
        // topPadding is reached through the class rather than an instance, so it is one value
        // shared by every view model.
        assertEquals(42, BaseViewModel.topPadding.value)

        // The back stack listener shows the close button on a Compose screen; kind 1 closes it.
        presentationController.showConfirmFavouriteFragment()
        // closeButton is the view with id actionButton; the wait needs both the Compose screen and
        // the button shown.
        waitUntil { activity.screen is ConfirmFavouriteFragment && closeButton.isVisible }
        MainClickListener(activity, 1).onClick(closeButton)
        waitUntil { activity.screen is CurrentLocationFragment }
        // Checked after home is back, so leaving the Compose screen must hide the button again.
        assertFalse(closeButton.isVisible)

        // Kind 0 is the navigation button: back.
        presentationController.showAboutFragment()
        waitUntil { activity.screen is AboutFragment }
        // The same button view is passed as for kind 1, so the kind given to the listener, not the
        // view clicked, picks the action.
        MainClickListener(activity, 0).onClick(closeButton)
        waitUntil { activity.screen is CurrentLocationFragment }
    }
}

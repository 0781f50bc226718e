/*
 * Checks the start-up version gate and the About screen against the test booking server. Each test
 * first replaces the minimumVersionCode setting and then starts the app, so the gate reads the new
 * value at start. The update screen must appear only when the minimum is above the build's version
 * code, and its two buttons must open the store entry and then continue to home. The About test
 * opens that screen through PresentationController and checks which contact links are shown and
 * where the website link leads.
 */
package com.ralvirex.premiumapp3.about

import com.ralvirex.premiumapp3.startApp
import com.ralvirex.premiumapp3.screen
import android.net.Uri
import android.view.View
import androidx.core.view.isVisible
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvirex.premiumapp3.AppRule
import com.ralvirex.premiumapp3.BuildConfig
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.AboutFragment
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.VersionUpdateClickListener
import com.ralvirex.premiumapp3.ui.fragments.VersionUpdateFragment
import com.ralvirex.premiumapp3.useSetting
import com.ralvirex.premiumapp3.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class VersionAndAboutTest {
    /**
     * Starts the booking server before each test and stops Koin and the server after it.
     */
    @get:Rule
    val app = AppRule()

    private lateinit var activity: MainActivity

    /**
     * Read again on each access, so it always gives the fragment currently in the container.
     */
    private val screen get() = activity.screen

    private fun start(minimumVersionCode: Int) {
        // Has to happen before startApp, because the start-up check reads the setting while the
        // app starts.
        useSetting("minimumVersionCode", minimumVersionCode)
        activity = startApp()
    }

    @Test
    fun versionScreenShowsAtStartOnlyBelowTheMinimumAndItsButtonsWork() {
        // One above the build's code; for example, a build with code 12 would need 13, so this
        // build is below the minimum.
        start(BuildConfig.VERSION_CODE + 1)
        waitUntil { screen is VersionUpdateFragment }

        val fragment = screen as VersionUpdateFragment
        // Choice 0 is the update button, which must start a store intent for this application id.
        VersionUpdateClickListener(fragment, 0).onClick(fragment.requireView())
        assertEquals(Uri.parse("market://details?id=${BuildConfig.APPLICATION_ID}"), shadowOf(activity).nextStartedActivity.data)
        // Choice 1 continues past the gate to the home screen.
        VersionUpdateClickListener(fragment, 1).onClick(fragment.requireView())
        waitUntil { screen is CurrentLocationFragment }
    }

    @Test
    fun versionScreenDoesNotShowAtTheMinimum() {
        // A minimum equal to the build's code does not block, so home appears directly.
        start(BuildConfig.VERSION_CODE)
        waitUntil { screen is CurrentLocationFragment }
    }

    @Test
    fun aboutHidesABlankLinkAndTheWebsiteOpensTheSettingsUrl() {
        // A minimum of 0 lets any build through, so the test reaches home first.
        start(0)
        waitUntil { screen is CurrentLocationFragment }
        KoinPlatform.getKoin().get<PresentationController>().showAboutFragment()
        waitUntil { screen is AboutFragment }

        val view = screen!!.requireView()
        // Waits, because the website row is shown only after the screen has been populated.
        waitUntil { view.findViewById<View>(R.id.website).isVisible }
        assertFalse(view.findViewById<View>(R.id.twitter).isVisible)
        view.findViewById<View>(R.id.website).performClick()
        // The wait uses peek, so the following line's nextStartedActivity is the call that
        // consumes the started intent.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(Uri.parse("https://app.taxibooking.example"), shadowOf(activity).nextStartedActivity.data)
        assertTrue(view.findViewById<View>(R.id.phone).isVisible)
    }
}

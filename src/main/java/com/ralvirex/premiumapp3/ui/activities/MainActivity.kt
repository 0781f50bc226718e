/*
 * The app's one activity. onCreate installs the splash screen and registers itself with
 * PresentationController before any navigation. It wires the toolbar, the close button, the FAB,
 * back-stack changes and insets to listener objects that are given this activity. On a fresh start
 * it shows either the update screen or the home screen with a booking load, and then refreshes the
 * profile. UI events from UiEvent change the toast, map, title and FAB. The companion's static
 * functions take the activity explicitly and hold the handling for clicks, back-stack changes,
 * insets and the splash condition.
 */
package com.ralvirex.premiumapp3.ui.activities

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ralvirex.premiumapp3.BuildConfig
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.UiEvent
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.SettingsController
import com.ralvirex.premiumapp3.ui.fragments.BaseComposeFragment
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The app's one activity: an action bar over the screens' container, with the map behind them.
 */
class MainActivity : AppCompatActivity() {

    private val presentationController: PresentationController by inject()
    private val settingsController: SettingsController by inject()
    private val bookingListController: BookingListController by inject()

    private val toolbar: MaterialToolbar get() = findViewById(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        val insetsListener = MainWindowInsetsListener(this)
        // The splash screen is installed before super.onCreate, and the listener object also
        // supplies its keep-on-screen condition.
        installSplashScreen().setKeepOnScreenCondition(insetsListener)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Set before any navigation below, because every PresentationController call does nothing
        // while its activity is null.
        presentationController.activity = this

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mainRoot), insetsListener)
        toolbar.setNavigationOnClickListener(MainClickListener(this, 0))
        findViewById<View>(R.id.actionButton).setOnClickListener(MainClickListener(this, 1))
        findViewById<View>(R.id.navigationFab).setOnClickListener(MainClickListener(this, 0))
        supportFragmentManager.addOnBackStackChangedListener(MainBackStackListener(this))
        // When the current screen is not a BaseFragment, or there is none, back finishes the
        // activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                (currentScreen as? BaseFragment)?.onBackKeyPressed() ?: finish()
            }
        })
        // Collection stops when the lifecycle scope is cancelled at destroy.
        lifecycleScope.launch { UiEvent.events.collect(::onUiEvent) }

        // Runs only on a fresh start. After recreation the fragment manager restores the screens,
        // and neither bookings nor profile are reloaded.
        if (savedInstanceState == null) {
            // Example: VERSION_CODE 12 with minimumVersionCode 15 shows the update screen and
            // loads no bookings. A missing key reads as 0, so every build passes.
            if (BuildConfig.VERSION_CODE < settingsController.minimumVersionCode) {
                presentationController.showVersionUpdateFragment()
            } else {
                presentationController.showHomeFragment()
                bookingListController.loadBookings()
            }
            // The profile is refreshed on both branches.
            lifecycleScope.launch { ProfileController.refresh() }
        }
    }

    override fun onDestroy() {
        // Clears the reference only while it still points here, so another instance that
        // registered itself is not unset.
        if (presentationController.activity == this) presentationController.activity = null
        super.onDestroy()
    }

    /**
     * The fragment now in the container, or null before the first commit.
     */
    private val currentScreen get() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun onUiEvent(event: UiEvent) {
        // Title and message are string resource ids. Durations above 2000 ms use LENGTH_LONG, so
        // exactly 2000 gives LENGTH_SHORT.
        when (event) {
            is EVENT_UI_SHOW_TOAST -> Toast.makeText(
                this,
                getString(event.title) + "\n" + getString(event.message),
                if (event.durationMs > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            ).show()
            is EVENT_SHOW_MAP -> findViewById<View>(R.id.map).isVisible = event.show
            is EVENT_SET_ACTION_BAR_TITLE -> {
                // A null title keeps the current one. The icon is always reset: the back arrow in
                // BACK mode, and none otherwise.
                event.title?.let { toolbar.title = it }
                toolbar.navigationIcon = if (event.navigationMode == EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK) {
                    getDrawable(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
                } else {
                    null
                }
            }
            is EVENT_SHOW_NAVIGATION_FAB -> findViewById<FloatingActionButton>(R.id.navigationFab).let { fab ->
                when {
                    // Without animation, visibility is set at once; with it, show and hide animate
                    // the FAB.
                    !event.animate -> fab.isVisible = event.show
                    event.show -> fab.show()
                    else -> fab.hide()
                }
            }
        }
    }

    companion object {
        /**
         * The close button shows on Compose screens, which handle it.
         */
        @JvmStatic
        fun handleBackStackChanged(activity: MainActivity) {
            activity.findViewById<View>(R.id.actionButton).isVisible = activity.currentScreen is BaseComposeFragment
        }

        @JvmStatic
        fun onNavigationClick(activity: MainActivity, view: View) {
            // Sends the toolbar arrow through the same back callback as the system back key.
            activity.onBackPressedDispatcher.onBackPressed()
        }

        @JvmStatic
        fun onActionClick(activity: MainActivity, view: View) {
            (activity.currentScreen as? BaseComposeFragment)?.onClosedPressed()
        }

        /**
         * The splash stays until the first screen is in place.
         */
        @JvmStatic
        fun keepSplashOnScreen(activity: MainActivity): Boolean = activity.currentScreen == null

        @JvmStatic
        fun applyWindowInsets(activity: MainActivity, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // Stores the status bar height for view models to pad by. The insets are returned
            // unchanged, so children still receive them.
            BaseViewModel.topPadding.value = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            return insets
        }
    }
}

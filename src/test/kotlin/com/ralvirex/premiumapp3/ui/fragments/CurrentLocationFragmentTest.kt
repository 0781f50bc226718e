/*
 * Drives the home screen's address fields, suggestion slots, bottom sheet and map layout listener.
 * The @Before step turns on touch mode, starts the app and casts the first screen to
 * CurrentLocationFragment once its view exists. binding and sheet are getters that follow
 * fragment, which showAboutAndComeBack replaces with the new instance after a round trip through
 * About. Expected texts such as "Temple Meads Station" must match what the address search returns
 * for "Station".
 */
package com.ralvirex.premiumapp3.ui.fragments

import com.ralvirex.premiumapp3.startApp
import com.ralvirex.premiumapp3.screen
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ralvirex.premiumapp3.AppRule
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.listedAddresses
import com.ralvirex.premiumapp3.listedRow
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform

/**
 * The home screen at start, on a touch screen, against the booking server replacement.
 */
@RunWith(AndroidJUnit4::class)
class CurrentLocationFragmentTest {

    @get:Rule
    val app = AppRule()

    private lateinit var activity: MainActivity
    private lateinit var fragment: CurrentLocationFragment
    /**
     * A getter because fragment is reassigned; a stored binding would keep pointing at the old
     * fragment's views after showAboutAndComeBack.
     */
    private val binding get() = fragment.binding
    /**
     * Looked up from the current binding on each use, for the same reason as binding.
     */
    private val sheet get() = BottomSheetBehavior.from(binding.bottomSheetLayout)

    @Before
    fun showHome() {
        // Set before the activity starts, so its views are created in touch mode, where only views
        // focusable in touch mode take focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        activity = startApp()
        // The wait checks for a view rather than the type, so if the first screen were another
        // fragment, the cast below would throw a ClassCastException instead of the wait timing
        // out.
        waitUntil { activity.screen?.view != null }
        fragment = activity.screen as CurrentLocationFragment
    }

    @Test
    fun typedDestinationListsTheMatchesAndTheChosenOneStaysActiveInItsOwnFieldAfterAnotherScreen() {
        chooseTheFirstStationMatchAsDestination()
        // The chosen match's text ends up in the destination field.
        waitUntil { binding.addDestination.editAddress.text.toString() == "Temple Meads Station" }
        // Letting go of the field's focus hands it to no other field.
        assertEquals(activity.getString(R.string.set_destination_on_map), binding.locationPinText.text.toString())

        showAboutAndComeBack()
        // Read from the new fragment instance, so the chosen destination must survive the
        // destroyed and rebuilt view.
        waitUntil { binding.addDestination.editAddress.text.toString() == "Temple Meads Station" }
        // Pickup is still empty, so the choice stayed in the destination field and did not move to
        // the other one.
        assertEquals("", binding.addPickup.editAddress.text.toString())
    }

    @Test
    fun aRemovedRecentAddressStaysOutOfTheListAndTheSuggestions() {
        chooseTheFirstStationMatchAsDestination()
        val favourites = activity.getString(R.string.favourites)
        val home = activity.getString(R.string.favourite_home)
        // Only the first two rows are fixed, the favourites entry and Home; the rows after them
        // are the recent addresses.
        waitUntil { fragment.listedAddresses().take(2) == listOf(favourites, home) }
        // Brings the third row, the first after the two favourite entries, on screen before its
        // icon is clicked.
        binding.destinationRecyclerView.scrollToPosition(2)
        // Binding the found row view gives typed access to its favIcon.
        AddressSearchListItemBinding.bind(fragment.listedRow("Temple Meads Station")).favIcon.performClick()
        activity.onBackPressedDispatcher.onBackPressed()
        // Back from the expanded sheet collapses it, as in the test of the where-to container.
        waitUntil { sheet.state == BottomSheetBehavior.STATE_COLLAPSED }
        binding.whereContainer.performClick()
        waitUntil { fragment.listedAddresses().take(2) == listOf(favourites, home) }
        // Exactly two items means the removed recent address is no longer listed under the two
        // favourite entries.
        assertEquals(2, binding.destinationRecyclerView.adapter!!.itemCount)
        // The first suggestion slot shows Home, not the removed address.
        assertEquals(home, binding.suggestion1.addressTextView.text.toString())
    }

    @Test
    fun thePinsLabelAndTheFieldMarkersNameTheActiveFieldAtStartAndAfterAnotherScreen() {
        waitUntil { binding.locationPinText.text.toString() == activity.getString(R.string.set_destination_on_map) }
        // At start the destination marker is the only one shown.
        assertTrue(binding.addDestination.selected.isVisible && !binding.addPickup.selected.isVisible)

        binding.whereContainer.performClick()
        // The sheet is expanded first so that the pickup field can be tapped to make it the active
        // field.
        binding.addPickup.editAddress.performClick()
        showAboutAndComeBack()
        waitUntil { binding.locationPinText.text.toString() == activity.getString(R.string.set_pickup_on_map) }
        assertTrue(binding.addPickup.selected.isVisible && !binding.addDestination.selected.isVisible)
    }

    @Test
    fun pausingAndResumingHomeKeepsOneSetOnMapLayoutListener() {
        // Three rounds of STARTED then RESUMED, that is pause and resume. commitNow runs each
        // change before the next one starts.
        repeat(3) {
            for (state in listOf(Lifecycle.State.STARTED, Lifecycle.State.RESUMED)) {
                activity.supportFragmentManager.beginTransaction().setMaxLifecycle(fragment, state).commitNow()
            }
        }
        // Reads a private field by name, so renaming it in the fragment or in the framework's
        // ViewTreeObserver makes this test fail with NoSuchFieldException.
        fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
        val listener = field(fragment, "mapGlobalLayoutListener")
        val listeners = field(field(binding.root.viewTreeObserver, "mOnGlobalLayoutListeners"), "mData") as List<*>
        // The count uses identity, so it must be exactly 1. A 0 means the listener was not added
        // again on resume, and a 2 or more means a resume added it without a matching removal.
        assertEquals(1, listeners.count { it === listener })
    }

    @Test
    fun whereToExpandsTheSheetAndBackCollapsesIt() {
        binding.whereContainer.performClick()
        waitUntil { sheet.state == BottomSheetBehavior.STATE_EXPANDED }

        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { sheet.state == BottomSheetBehavior.STATE_COLLAPSED }

        // The sheet is already collapsed, so this second back is not taken by the sheet and
        // finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withNoRecentAddressASuggestionSlotShowsTheFavouritesShortcut() {
        // The profile's one favourite takes the first slot.
        waitUntil {
            // The wait covers both slots, because the suggestions may fill in after the screen
            // appears.
            binding.suggestion1.addressTextView.text.toString() == activity.getString(R.string.favourite_home) &&
                binding.suggestion2.addressTextView.text.toString() == activity.getString(R.string.favourites)
        }
        assertEquals(activity.getString(R.string.view_favourite_addresses), binding.suggestion2.subAddressTextView.text.toString())
    }

    /** Searches "Station" in the destination field, which lists its two matches, and chooses the first. */
    private fun chooseTheFirstStationMatchAsDestination() {
        binding.whereContainer.performClick()
        // Focus comes before the text, so the typing counts for the destination field.
        binding.addDestination.editAddress.requestFocus()
        binding.addDestination.editAddress.setText("Station")
        // The list must be exactly these two, in this order, before a row is clicked.
        waitUntil { fragment.listedAddresses() == listOf("Temple Meads Station", "Bath Spa Station") }
        // The first child is the row at position 0, because the list has just been laid out from
        // its start.
        binding.destinationRecyclerView.getChildAt(0).performClick()
    }

    /** Opens About, goes back, and takes the new home screen. */
    private fun showAboutAndComeBack() {
        KoinPlatform.getKoin().get<PresentationController>().showAboutFragment()
        // Waits for any screen but home, so back is only pressed once About has actually been
        // pushed.
        waitUntil { activity.screen !is CurrentLocationFragment }
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { (activity.screen as? CurrentLocationFragment)?.view != null }
        // The screen after back is a new fragment, and the binding and sheet getters now follow
        // it.
        fragment = activity.screen as CurrentLocationFragment
    }
}

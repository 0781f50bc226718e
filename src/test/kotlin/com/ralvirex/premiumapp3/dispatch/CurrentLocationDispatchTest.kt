/*
 * Drives the home screen's dispatcher classes against a live CurrentLocationFragment started with
 * the test booking server. Each case calls a listener or observer with one selector and then
 * checks a visible effect of the handler it reached: analytics actions read back from the log,
 * view visibility and text, adapter row counts or focus. loggedActions both reads and clears the
 * log, so calling it once before an action and once after it isolates what that single action
 * logged. Address-list clicks are checked through a separate adapter whose recording ClickListener
 * names the callback that was reached.
 */
package com.ralvirex.premiumapp3.dispatch

import com.ralvirex.premiumapp3.startApp
import com.ralvirex.premiumapp3.screen
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ralvirex.premiumapp3.AppRule
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.adapters.AddressClickListener
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFocusChangeListener
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationClickListener
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationEditorActionListener
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationObserver
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel.HighLightAddressUi
import com.ralvirex.premiumapp3.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog

/**
 * The current-location dispatchers on the real home screen: each selector must reach its own
 * handler, seen by what that handler does to the view model (its analytics) or the views.
 */
@RunWith(AndroidJUnit4::class)
class CurrentLocationDispatchTest {

    /**
     * Starts the booking server for each test, so the home screen can load.
     */
    @get:Rule
    val app = AppRule()

    private lateinit var fragment: CurrentLocationFragment
    private val binding get() = fragment.binding
    /**
     * Read again each time from the recycler view, so it follows whatever adapter the fragment
     * currently uses.
     */
    private val adapter get() = binding.destinationRecyclerView.adapter as AddressSearchAdapter
    /**
     * Shared fixtures: match is an autocomplete result and recent is a recent address, both used
     * in several tests below.
     */
    private val match = AutocompleteAddress("a4", "5 Queen Square", "Bristol BS1 4JQ")
    private val recent = AppAddress("22 Park Street", "Bristol BS1 5JA", isRecent = true)

    @Before
    fun showHome() {
        val activity = startApp()
        // A fragment is not enough to go on; its view must exist before binding can be used.
        waitUntil { activity.screen?.view != null }
        fragment = activity.screen as CurrentLocationFragment
    }

    /** The actions the view model logged since the last call. */
    private fun loggedActions() = ShadowLog.getLogsForTag("Analytics").map { it.msg }
        .filter { it.startsWith("action ") }.map { it.removePrefix("action ").substringBefore(" on ") }
        .also { ShadowLog.reset() }

    /**
     * The block receives a selector and returns the actions logged by that single click; for
     * example, a message "action where_to on Home" becomes "where_to".
     */
    @Test
    fun clicksReachTheirHandlers() = assertRoutes(
        routes(
            "pickup_field", "active_booking", "hail_to_app", "pickup_edit", "destination_edit", "destination_field",
            "location_pin", "add_via", "location_enable", "location_enable", "where_to", "centre_on_me"
        )
    ) {
        // Clears whatever was logged before, so only this click's actions are returned.
        loggedActions()
        CurrentLocationClickListener(fragment, it).onClick(binding.root)
        loggedActions()
    }

    /**
     * All four selectors, -1 included, must accept SEARCH and refuse DONE.
     */
    @Test
    fun editorActionsReachTheSearchHandler() = listOf(0, 1, 2, -1).forEach {
        val listener = CurrentLocationEditorActionListener(fragment, it)
        assertTrue("selector $it", listener.onEditorAction(binding.addPickup.editAddress, EditorInfo.IME_ACTION_SEARCH, null))
        assertFalse("selector $it", listener.onEditorAction(binding.addPickup.editAddress, EditorInfo.IME_ACTION_DONE, null))
    }

    /**
     * Drop-off comes first, so the pickup case has to move the selection back, which shows each
     * selector sets one field and clears the other.
     */
    @Test
    fun focusSelectorsMakeTheirFieldActive() = listOf(1 to StageType.DROP_OFF, 0 to StageType.PICKUP).forEach { (selector, stage) ->
        val field = if (stage == StageType.PICKUP) binding.addPickup else binding.addDestination
        BaseBindingFocusChangeListener(fragment, selector).onFocusChange(field.editAddress, true)
        assertEquals("selector $selector", stage == StageType.PICKUP, binding.addPickup.selected.isVisible)
        assertEquals("selector $selector", stage == StageType.DROP_OFF, binding.addDestination.selected.isVisible)
    }

    /**
     * prepare puts the screen in a state the handler must change, and check then confirms the
     * change; value is what onChanged receives.
     */
    private class Case(val selector: Int, val value: Any, val prepare: () -> Unit = {}, val check: () -> Boolean)

    @Test
    fun observerSelectorsReachTheirHandlers() = listOf(
        Case(0, Unit, {
            // The footer is hidden and the sheet's peek height is set to 0 beforehand, so seeing
            // the footer visible proves the handler ran.
            binding.footer.isInvisible = true
            BottomSheetBehavior.from(binding.bottomSheetLayout).peekHeight = 0
        }) { binding.footer.isVisible },
        Case(1, true) { binding.myLocation.isOrWillBeShown },
        Case(1, false) { binding.myLocation.isOrWillBeHidden },
        Case(2, Unit, { adapter.setCustomAddressList(emptyList()); adapter.addressManagerUpdated() }) { adapter.itemCount == 3 },
        Case(3, HighLightAddressUi(StageType.DROP_OFF, "5 Queen Square", false, true, true)) {
            // The highlight must both fill the destination text and mark the destination field as
            // selected.
            binding.addDestination.editAddress.text.toString() == "5 Queen Square" && binding.addDestination.selected.isVisible
        },
        Case(4, "1 Elm Road" to "2 Oak Lane") {
            // The pair's first address goes to pickup and its second to destination.
            binding.addPickup.editAddress.text.toString() == "1 Elm Road" && binding.addDestination.editAddress.text.toString() == "2 Oak Lane"
        },
        Case(5, Unit) { binding.highlightParent.childCount == 1 },
        Case(6, Unit, {
            // Custom rows are cleared first, so two equal matches must end up as exactly one row.
            adapter.setCustomAddressList(emptyList())
            adapter.addressManagerUpdated()
            adapter.setAutocompleteAddressList(listOf(match, match))
        }) { adapter.itemCount == 1 },
        Case(7, binding.root.context.getColor(R.color.secondary), { binding.loadingAnim.isVisible = false }) { binding.loadingAnim.isVisible },
        Case(8, StageType.DROP_OFF, { assertTrue(binding.addDestination.editAddress.requestFocus()) }) { !binding.addDestination.editAddress.hasFocus() },
        Case(-1, StageType.PICKUP, { assertTrue(binding.addPickup.editAddress.requestFocus()) }) { !binding.addPickup.editAddress.hasFocus() },
    ).forEach {
        // The cases run in list order on the same fragment, so each one starts from the state the
        // previous case left.
        it.prepare()
        CurrentLocationObserver(fragment, it.selector).onChanged(it.value)
        assertTrue("selector ${it.selector} with ${it.value}", it.check())
    }

    @Test
    fun addressClickKindsReachTheirHandlers() {
        // Filled by the recording ClickListener and cleared after each check, so every click must
        // reach exactly one callback.
        val calls = mutableListOf<String>()
        val listAdapter = AddressSearchAdapter(true, true, true, object : AddressSearchAdapter.ClickListener {
            override fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?) { calls += "onAddFavourite $favouriteCategory" }
            override fun onAddAddress(entry: AppAddress) { calls += "onAddAddress" }
            override fun onEditFavourite(favouriteAddress: AppAddress) { calls += "onEditFavourite" }
            override fun onShowFavouritesList() { calls += "onShowFavouritesList" }
            override fun sendLookUp(autocompleteAddress: AutocompleteAddress) { calls += "sendLookUp" }
            override fun onRemoveRecent(recentAddress: AppAddress) { calls += "onRemoveRecent" }
        })
        // A single holder is reused for every kind, with only the item changing between clicks.
        val holder = listAdapter.onCreateViewHolder(FrameLayout(fragment.requireContext()), 0)
        val home = AppAddress("14 Elm Grove", null, favouriteCategory = FavouriteAddress.Category.Home)
        // A Work favourite with no address leads to adding one, while Home with an address leads
        // to editing it.
        val emptyWork = AppAddress(null, null, favouriteCategory = FavouriteAddress.Category.Work)
        listOf(
            Triple(0, match, "sendLookUp"),
            Triple(0, recent, "onAddAddress"),
            Triple(0, emptyWork, "onAddFavourite Work"),
            Triple(0, null, "onShowFavouritesList"),
            Triple(1, home, "onEditFavourite"),
        ).forEach { (kind, item, handler) ->
            AddressClickListener(holder, kind, listAdapter, item).onClick(holder.itemView)
            // Compares against the whole list, so a click that reached two callbacks would fail
            // here.
            assertEquals("kind $kind with $item", listOf(handler), calls)
            calls.clear()
        }

        // The constructor without a kind is the remove-recent path.
        AddressClickListener(recent, holder, listAdapter).onClick(holder.itemView)
        assertEquals(listOf("onRemoveRecent"), calls)

        // Other kinds are the home screen's suggestion slots: the shortcut, then an address.
        loggedActions()
        // The shortcut slot with no address logs the slot view's tag as its analytics action.
        AddressClickListener(fragment, 3, binding.suggestion2, null).onClick(binding.suggestion2.root)
        assertEquals(listOf(binding.suggestion2.addressItemView.tag), loggedActions())
        // An address in a suggestion slot becomes the destination text.
        AddressClickListener(fragment, -1, binding.suggestion1, recent).onClick(binding.suggestion1.root)
        assertEquals("22 Park Street", binding.addDestination.editAddress.text.toString())
    }
}

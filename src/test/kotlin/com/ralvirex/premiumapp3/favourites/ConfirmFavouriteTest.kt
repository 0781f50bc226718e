/*
 * Runs the whole app under AppRule to check saving a favourite address. A destination is searched
 * for on the home screen, the confirm screen's view model is driven directly, and the result is
 * read back from the server's favourites list. confirm reaches the confirm screen through
 * CurrentLocationViewModel.onAddFavourite, while the last test reaches it through the address
 * list's favourites rows. Each step waits on the app's state with waitUntil before the next one
 * starts.
 */
package com.ralvirex.premiumapp3.favourites

import com.ralvirex.premiumapp3.startApp
import com.ralvirex.premiumapp3.screen
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvirex.premiumapp3.AppRule
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.listedRow
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.favourites.ConfirmFavouriteFragment
import com.ralvirex.premiumapp3.ui.fragments.favourites.FavouriteSavedFragment
import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel
import com.ralvirex.premiumapp3.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ConfirmFavouriteTest {
    @get:Rule
    val app = AppRule()

    private lateinit var activity: MainActivity

    /**
     * Reads the activity's current screen afresh on every access, so it follows each navigation.
     */
    private val screen get() = activity.screen

    private fun startOnHome(): CurrentLocationFragment {
        activity = startApp()
        // The cast below throws unless the first screen with a view is a CurrentLocationFragment.
        waitUntil { screen?.view != null }
        return screen as CurrentLocationFragment
    }

    private fun CurrentLocationFragment.searchAndChooseTempleMeads() {
        // Typing part of the name fills the address list, whose "Temple Meads Station" row is then
        // clicked.
        binding.addDestination.editAddress.setText("Temple")
        listedRow("Temple Meads Station").performClick()
    }

    private fun confirmScreen(): ConfirmFavouriteViewModel {
        waitUntil { screen is ConfirmFavouriteFragment }
        // The view model is fetched with the confirm fragment as owner, so it is the instance that
        // screen uses.
        return ViewModelProvider(screen!!)[ConfirmFavouriteViewModel::class.java]
    }

    /**
     * On the home screen a destination is searched and chosen, then saved as a favourite of
     * [category], as the address list's add-favourite does.
     */
    private fun confirm(category: FavouriteAddress.Category): ConfirmFavouriteViewModel {
        val home = startOnHome()
        home.binding.whereContainer.performClick()
        home.searchAndChooseTempleMeads()
        // Waits until the field shows the chosen row's full text, so the choice is in place before
        // the favourite is added; the saved first line is later compared with this same text.
        waitUntil { home.binding.addDestination.editAddress.text.toString() == "Temple Meads Station" }

        ViewModelProvider(home)[CurrentLocationViewModel::class.java].onAddFavourite(category)
        return confirmScreen()
    }

    /**
     * Re-reads the server's favourites array for each index and picks the one entry with the given
     * category; single fails if there is none or more than one.
     */
    private fun savedFavourite(category: String): JSONObject = (0 until app.server.favourites().length())
        .map { app.server.favourites().getJSONObject(it) }.single { it.getString("category") == category }

    @Test
    fun customFavouriteWithATypedNameReachesTheServerAndOpensTheSavedScreen() {
        val viewModel = confirm(FavouriteAddress.Category.Custom)
        // Other shows no add button until it has a name.
        waitUntil { viewModel.addButtonState.value == LoadingButton.State.NotReady }
        // A typed name is enough to move the button from NotReady to InActive.
        viewModel.onCustomTextChange(TextFieldValue("Gym"))
        assertEquals(LoadingButton.State.InActive, viewModel.addButtonState.value)
        viewModel.saveFavourite()

        waitUntil { screen is FavouriteSavedFragment }
        // The name and the address's first line must both reach the server under the Custom
        // category.
        assertEquals("Gym", savedFavourite("Custom").getString("name"))
        assertEquals("Temple Meads Station", savedFavourite("Custom").getJSONObject("address").getString("firstLine"))
    }

    @Test
    fun homeFavouriteNeedsNoName() {
        val viewModel = confirm(FavouriteAddress.Category.Custom)
        // The screen opens as Custom and is switched to Home, then saved without a name ever being
        // typed.
        viewModel.onFavouriteClicked(FavouriteAddress.Category.Home)
        viewModel.saveFavourite()

        waitUntil { screen is FavouriteSavedFragment }
        assertEquals("Temple Meads Station", savedFavourite("Home").getJSONObject("address").getString("firstLine"))
    }

    @Test
    fun addAddressOfAnEmptyFavouriteSearchesTheAddressAndSavesItUnderThatCategory() {
        // The profile holds Home: the list's favourites shortcut leads to Work's empty slot.
        val home = startOnHome()
        home.binding.whereContainer.performClick()
        // The favourites row and then the Work row are found by their string resources.
        home.listedRow(activity.getString(R.string.favourites)).performClick()
        home.listedRow(activity.getString(R.string.favourite_work)).performClick()
        home.searchAndChooseTempleMeads()

        val viewModel = confirmScreen()
        // The confirm screen must preselect Work, the category whose empty slot was chosen, before
        // saving.
        waitUntil { viewModel.selectedCategory.value == FavouriteAddress.Category.Work }
        viewModel.saveFavourite()
        waitUntil { screen is FavouriteSavedFragment }
        assertEquals("Temple Meads Station", savedFavourite("Work").getJSONObject("address").getString("firstLine"))
    }
}

package com.ralvirex.premiumapp3.favourites

import com.ralvirex.premiumapp3.startApp
import com.ralvirex.premiumapp3.screen
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvirex.premiumapp3.AppRule
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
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

    private val screen get() = activity.screen

    /**
     * On the home screen a destination is searched and chosen, then saved as a favourite of
     * [category], as the address list's add-favourite does.
     */
    private fun confirm(category: FavouriteAddress.Category): ConfirmFavouriteViewModel {
        activity = startApp()
        waitUntil { screen?.view != null }
        val home = screen as CurrentLocationFragment
        home.binding.whereContainer.performClick()
        home.binding.addDestination.editAddress.setText("Temple")
        val firstRow = { home.binding.destinationRecyclerView.getChildAt(0) }
        waitUntil { firstRow()?.let { AddressSearchListItemBinding.bind(it).addressTextView.text.toString() } == "Temple Meads Station" }
        firstRow().performClick()
        waitUntil { home.binding.addDestination.editAddress.text.toString() == "Temple Meads Station" }

        ViewModelProvider(home)[CurrentLocationViewModel::class.java].onAddFavourite(category)
        waitUntil { screen is ConfirmFavouriteFragment }
        return ViewModelProvider(screen!!)[ConfirmFavouriteViewModel::class.java]
    }

    private fun savedFavourite(category: String): JSONObject = (0 until app.server.favourites().length())
        .map { app.server.favourites().getJSONObject(it) }.single { it.getString("category") == category }

    @Test
    fun customFavouriteWithATypedNameReachesTheServerAndOpensTheSavedScreen() {
        val viewModel = confirm(FavouriteAddress.Category.Custom)
        viewModel.onCustomTextChange(TextFieldValue("Gym"))
        viewModel.saveFavourite()

        waitUntil { screen is FavouriteSavedFragment }
        assertEquals("Gym", savedFavourite("Custom").getString("name"))
        assertEquals("Temple Meads Station", savedFavourite("Custom").getJSONObject("address").getString("firstLine"))
    }

    @Test
    fun homeFavouriteNeedsNoName() {
        val viewModel = confirm(FavouriteAddress.Category.Custom)
        viewModel.onFavouriteClicked(FavouriteAddress.Category.Home)
        viewModel.saveFavourite()

        waitUntil { screen is FavouriteSavedFragment }
        assertEquals("Temple Meads Station", savedFavourite("Home").getJSONObject("address").getString("firstLine"))
    }
}

package com.ralvirex.premiumapp3.favourites

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvirex.premiumapp3.AppRule
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddFavouriteController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.activities.MainActivity
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment
import com.ralvirex.premiumapp3.ui.fragments.favourites.ConfirmFavouriteFragment
import com.ralvirex.premiumapp3.ui.fragments.favourites.FavouriteSavedFragment
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel
import com.ralvirex.premiumapp3.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class ConfirmFavouriteTest {
    @get:Rule
    val app = AppRule()

    private lateinit var activity: MainActivity

    private val screen get() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /**
     * The home screen hands an address to the add-favourite scope and opens the confirm screen.
     */
    private fun confirm(category: FavouriteAddress.Category): ConfirmFavouriteViewModel {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { screen is CurrentLocationFragment }
        Bootstrap.get<AddFavouriteController>(Bootstrap.ADD_FAVOURITE_SCOPE).apply {
            address = AppAddress("Queen's Gym", "12 Park Lane, London")
            this.category = category
        }
        KoinPlatform.getKoin().get<PresentationController>().showConfirmFavouriteFragment()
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
        assertEquals("Queen's Gym", savedFavourite("Custom").getJSONObject("address").getString("firstLine"))
    }

    @Test
    fun homeFavouriteNeedsNoName() {
        val viewModel = confirm(FavouriteAddress.Category.Custom)
        viewModel.onFavouriteClicked(FavouriteAddress.Category.Home)
        viewModel.saveFavourite()

        waitUntil { screen is FavouriteSavedFragment }
        assertEquals("Queen's Gym", savedFavourite("Home").getJSONObject("address").getString("firstLine"))
    }
}

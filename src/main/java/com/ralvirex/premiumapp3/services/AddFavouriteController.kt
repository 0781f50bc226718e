package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feed.SaveFavourite
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress

/**
 * Holds the address being saved as a favourite, from the home screen to the confirm screen.
 */
class AddFavouriteController : BaseController() {

    var address: AppAddress? = null

    /**
     * The category the user started from, if any.
     */
    var category: FavouriteAddress.Category? = null

    /**
     * Sends the favourite; on success the profile is reloaded so its favourites include it.
     */
    suspend fun saveFavourite(category: FavouriteAddress.Category, name: String?): Boolean {
        val address = address ?: return false
        var isSaved = false
        SaveFavourite().perform(FavouriteAddress(category, name, address)) { isSaved = it }
        if (isSaved) ProfileController.refresh()
        return isSaved
    }
}

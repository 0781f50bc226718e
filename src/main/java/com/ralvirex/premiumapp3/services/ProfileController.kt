package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feed.GetProfile
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress

/**
 * The passenger's profile as the server last gave it.
 */
object ProfileController {
    var firstName: String? = null
        private set

    var favourites: List<FavouriteAddress> = emptyList()
        private set

    /**
     * Keeps what it had when the server cannot be reached.
     */
    suspend fun refresh() {
        GetProfile().perform { profile ->
            profile?.let {
                firstName = it.firstName
                favourites = it.favourites
            }
        }
    }
}

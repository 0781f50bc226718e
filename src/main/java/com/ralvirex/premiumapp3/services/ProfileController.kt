package com.ralvirex.premiumapp3.services

import com.ralvirex.premiumapp3.feed.GetProfile
import com.ralvirex.premiumapp3.feed.Profile
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The passenger's profile as the server last gave it; null until it has.
 */
object ProfileController {
    private val profileFlow = MutableStateFlow<Profile?>(null)

    val profile: StateFlow<Profile?> get() = profileFlow

    val firstName: String? get() = profileFlow.value?.firstName

    val favourites: List<FavouriteAddress> get() = profileFlow.value?.favourites.orEmpty()

    /**
     * Keeps what it had when the server cannot be reached.
     */
    suspend fun refresh() {
        GetProfile().perform { profile -> profile?.let { profileFlow.value = it } }
    }
}

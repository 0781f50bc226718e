package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.feeddata.FavouriteAddress

/**
 * The passenger's name and saved favourites.
 */
data class Profile(val firstName: String?, val favourites: List<FavouriteAddress>)

/**
 * The passenger's profile: GET /profile. Null when it cannot be had.
 */
class GetProfile : FeedRequest() {
    suspend fun perform(callback: suspend (Profile?) -> Unit) =
        send("GET", "/profile", null, null, callback) { reply ->
            if (!reply.isOk) return@send null
            val json = reply.json()
            Profile(json.text("firstName"), json.getJSONArray("favourites").objects().map { it.toFavourite() })
        }
}

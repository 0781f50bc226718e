package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.feeddata.FavouriteAddress

/**
 * Saves a favourite address: POST /favourites. Calls back true when the server kept it.
 */
class SaveFavourite : FeedRequest() {
    suspend fun perform(favourite: FavouriteAddress, callback: suspend (Boolean) -> Unit) =
        send("POST", "/favourites", favourite.toJson(), false, callback) { it.isOk }
}

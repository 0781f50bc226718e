package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import java.net.URLEncoder

/**
 * The full address behind a search match: GET /addresses/{id}. Null when it cannot be had.
 */
class LookupAddress : FeedRequest() {
    suspend fun perform(address: AutocompleteAddress, callback: suspend (AppAddress?) -> Unit) =
        send("GET", "/addresses/" + URLEncoder.encode(address.id, "UTF-8"), null, null, callback) { reply ->
            if (reply.isOk) reply.json().toAppAddress() else null
        }
}

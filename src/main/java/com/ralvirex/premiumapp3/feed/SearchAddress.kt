package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import java.net.URLEncoder

/**
 * Addresses matching what the user typed: GET /addresses?query=... Null when the search fails.
 */
class SearchAddress : FeedRequest() {
    suspend fun perform(query: String, callback: suspend (List<AutocompleteAddress>?) -> Unit) =
        send("GET", "/addresses?query=" + URLEncoder.encode(query, "UTF-8"), null, null, callback) { reply ->
            if (!reply.isOk) return@send null
            reply.array().objects().map { AutocompleteAddress(it.getString("id"), it.getString("firstLine"), it.text("secondLine")) }
        }
}

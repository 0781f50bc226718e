package com.ralvirex.premiumapp3.feeddata

/**
 * An address as the app shows it. A favourite slot with no address yet (an empty Home or Work)
 * has a category but no lines.
 */
data class AppAddress(
    val displayFirstLine: String?,
    val displaySecondLine: String?,
    val isAirport: Boolean = false,
    val isRecent: Boolean = false,
    val favouriteCategory: FavouriteAddress.Category? = null,
    val favouriteName: String? = null,
) {
    val isFavourite: Boolean get() = favouriteCategory != null

    val isEmptyFavourite: Boolean get() = isFavourite && displayFirstLine == null

    val displayFullAddress: String? get() = listOfNotNull(displayFirstLine, displaySecondLine)
        .joinToString(", ").ifEmpty { null }
}

package com.ralvirex.premiumapp3.feeddata

/**
 * An address saved under a category; only Custom favourites carry their own name.
 */
class FavouriteAddress(val category: Category, val name: String?, val address: AppAddress) {
    enum class Category {
        Home,
        Work,
        Custom
    }
}

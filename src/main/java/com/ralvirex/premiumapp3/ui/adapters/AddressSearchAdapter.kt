/*
 * Builds the rows of an address picker from four inputs the host sets: loading, searching, the
 * search matches and the saved addresses. Each setter stores its input and calls refresh, which
 * rebuilds the whole row list and redraws every row. The row list holds either search matches or a
 * shortcut with favourites and recents, and nulls stand for placeholder rows. Binding first resets
 * every part a recycled row may still show, then fills it by the item's type. The companion
 * functions turn a clicked item into one ClickListener call.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.utils.RalvirexIcons

/**
 * The list under the address fields: the search matches while there are any, otherwise the
 * favourites and recent addresses (with a favourites shortcut unless their empty slots are listed), and
 * placeholder rows while loading or while a search has no matches yet. With [isEditable] a
 * favourite's icon edits it and a recent address can be removed from the list.
 */
class AddressSearchAdapter(
    private val showFavourites: Boolean,
    private val showRecents: Boolean,
    private val isEditable: Boolean,
    private val clickListener: ClickListener
) : RecyclerView.Adapter<AddressSearchAdapter.AddressViewHolder>() {

    /**
     * The host's callbacks. onAddressClick reaches sendLookUp, onAddFavourite, onAddAddress or
     * onShowFavouritesList, onIconClick reaches onEditFavourite, and onRemoveClick reaches
     * onRemoveRecent.
     */
    interface ClickListener {
        fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?)
        fun onAddAddress(entry: AppAddress)
        fun onEditFavourite(favouriteAddress: AppAddress)
        fun onShowFavouritesList()
        fun onRemoveRecent(recentAddress: AppAddress)
        fun sendLookUp(autocompleteAddress: AutocompleteAddress)
    }

    /**
     * Set by startLoading and cleared only by addressManagerUpdated. While it is true, every row
     * is a placeholder, even if matches have arrived.
     */
    private var isLoading = false
    /**
     * While searching with no matches yet, refresh shows placeholders, not the saved addresses.
     */
    private var isSearching = false
    private var matches: List<AutocompleteAddress> = emptyList()
    /**
     * Favourites and recents in one list. refresh splits them by isFavourite.
     */
    private var customAddresses: List<AppAddress> = emptyList()

    /** One per row: an address, [FAVOURITES_SHORTCUT], or null for a placeholder. */
    private var items: List<Any?> = emptyList()

    fun startLoading() {
        isLoading = true
        refresh()
    }

    /** The favourites and recent addresses are up to date. */
    fun addressManagerUpdated() {
        isLoading = false
        refresh()
    }

    fun setCustomAddressList(addresses: List<AppAddress>) {
        customAddresses = addresses
        refresh()
    }

    fun setAutocompleteAddressList(addresses: List<AutocompleteAddress>) {
        matches = addresses
        refresh()
    }

    /**
     * If isSearching is still true, this leaves placeholders on screen; otherwise the saved
     * addresses come back.
     */
    fun clearSearchResults() = setAutocompleteAddressList(emptyList())

    fun setSearching(isSearching: Boolean) {
        this.isSearching = isSearching
        refresh()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refresh() {
        // Cases are tried in order. With isLoading true and 5 matches there are 3 null rows. With
        // isSearching false and no matches, the saved addresses are shown.
        items = when {
            isLoading || (isSearching && matches.isEmpty()) -> List(PLACEHOLDER_ROWS) { null }
            matches.isNotEmpty() -> matches
            else -> {
                // partition keeps the original order within each group.
                val (favourites, recents) = customAddresses.partition { it.isFavourite }
                // The shortcut shows only when no favourite slot is empty. With an empty Home slot
                // there is no shortcut row, and the slot's own row asks for an address.
                val shortcut = if (showFavourites && favourites.none { it.isEmptyFavourite }) listOf(FAVOURITES_SHORTCUT) else emptyList()
                // Rows run shortcut, favourites, recents. With showFavourites false and
                // showRecents true, only the recents appear, with no shortcut.
                shortcut + favourites.takeIf { showFavourites }.orEmpty() + recents.takeIf { showRecents }.orEmpty()
            }
        }
        // The list is replaced wholesale with no diff, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AddressViewHolder(AddressSearchListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Rows are recycled, so each bind must undo what an earlier item set on this holder.
     */
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val item = items[position]
        holder.binding.apply {
            // A null item is a placeholder, which shows only the loader views.
            iconCardLoader.isVisible = item == null
            addressTextViewLoader.isVisible = item == null
            subAddressTextViewLoader.isVisible = item == null
            iconCard.isVisible = item != null
            addressTextView.isVisible = item != null
            subAddressTextView.isVisible = item != null
            // The badge and the icon's click are cleared here, because bindAddress sets them only
            // for some addresses.
            favIcon.isVisible = false
            favIcon.rotation = 0f
            icon.setOnClickListener(null)
            icon.isClickable = false
            // Every real row takes a whole-row click. Placeholders get null, so they take none.
            addressItemView.setOnClickListener(item?.let { AddressClickListener(holder, 0, this@AddressSearchAdapter, it) })
            // The shortcut is matched by equality with the sentinel object. A placeholder matches
            // no branch, so its text views are left as they were.
            when (item) {
                is AutocompleteAddress -> {
                    icon.icon?.icon = RalvirexIcons.Icon.aci_poi
                    addressTextView.text = item.firstLine
                    subAddressTextView.text = item.secondLine
                }
                is AppAddress -> bindAddress(holder, item)
                FAVOURITES_SHORTCUT -> {
                    icon.icon?.icon = RalvirexIcons.Icon.aci_favourite
                    addressTextView.setText(R.string.favourites)
                    subAddressTextView.setText(R.string.view_favourite_addresses)
                }
            }
        }
    }

    /**
     * Icon choice runs in order: a Home or Work category wins over the generic favourite icon, and
     * isAirport is checked only for addresses that are not favourites.
     */
    private fun bindAddress(holder: AddressViewHolder, address: AppAddress) = holder.binding.apply {
        icon.icon?.icon = when {
            address.favouriteCategory == FavouriteAddress.Category.Home -> RalvirexIcons.Icon.aci_home
            address.favouriteCategory == FavouriteAddress.Category.Work -> RalvirexIcons.Icon.aci_work
            address.isFavourite -> RalvirexIcons.Icon.aci_favourite_outline
            address.isAirport -> RalvirexIcons.Icon.aci_plane
            else -> RalvirexIcons.Icon.aci_recents
        }
        // Favourites are labelled by their own name, other addresses by their first line.
        addressTextView.text = if (address.isFavourite) address.favouriteName else address.displayFirstLine
        // An empty slot shows an add prompt and a plus badge instead of an address.
        if (address.isEmptyFavourite) {
            subAddressTextView.setText(R.string.favourite_add_address)
            favIcon.icon?.icon = RalvirexIcons.Icon.aci_plus
            favIcon.isVisible = true
        } else {
            subAddressTextView.text = if (address.isFavourite) address.displayFullAddress else address.displaySecondLine
        }
        // Only when editable: a filled favourite's icon opens editing, an empty slot gets no extra
        // handler, and a non-favourite gets the remove badge.
        if (isEditable && address.isFavourite && !address.isEmptyFavourite) {
            icon.setOnClickListener(AddressClickListener(holder, 1, this@AddressSearchAdapter, address))
        } else if (isEditable && !address.isFavourite) {
            // The plus turned a quarter is the remove cross.
            favIcon.icon?.icon = RalvirexIcons.Icon.aci_plus
            favIcon.rotation = 45f
            favIcon.isVisible = true
            favIcon.setOnClickListener(AddressClickListener(address, holder, this@AddressSearchAdapter))
        }
    }

    /**
     * Holds the row's binding, which onBindViewHolder and bindAddress write through.
     */
    class AddressViewHolder(val binding: AddressSearchListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            /**
             * A match is looked up, an empty favourite asks for the address to save under its
             * category, another address is chosen, and the shortcut opens the favourites.
             */
            @JvmStatic
            fun onAddressClick(holder: AddressViewHolder, adapter: AddressSearchAdapter, item: Any?, view: View) {
                // The empty-favourite check must come before the plain AppAddress case, or empty
                // slots would be chosen as addresses. The else branch covers the shortcut.
                val listener = adapter.clickListener
                when {
                    item is AutocompleteAddress -> listener.sendLookUp(item)
                    item is AppAddress && item.isEmptyFavourite -> listener.onAddFavourite(item.favouriteCategory)
                    item is AppAddress -> listener.onAddAddress(item)
                    else -> listener.onShowFavouritesList()
                }
            }

            @JvmStatic
            fun onIconClick(holder: AddressViewHolder, adapter: AddressSearchAdapter, item: Any?, view: View) {
                // The item must be an AppAddress; any other type throws ClassCastException.
                adapter.clickListener.onEditFavourite(item as AppAddress)
            }

            @JvmStatic
            fun onRemoveClick(holder: AddressViewHolder, adapter: AddressSearchAdapter, item: Any?, view: View) {
                // As with onIconClick, the item must be an AppAddress.
                adapter.clickListener.onRemoveRecent(item as AppAddress)
            }
        }
    }

    private companion object {
        /**
         * Number of placeholder rows shown while loading or while waiting for matches.
         */
        const val PLACEHOLDER_ROWS = 3
        /**
         * A fresh object, so it equals only itself and can never collide with an address or match.
         */
        val FAVOURITES_SHORTCUT = Any()
    }
}

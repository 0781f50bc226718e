package com.ralvirex.premiumapp3.viewmodels

import android.Manifest
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.format.DateFormat
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.IIcon
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feed.LookupAddress
import com.ralvirex.premiumapp3.feed.SearchAddress
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddFavouriteController
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.SingleObserverConsumableLiveData
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * The home screen: a greeting over the where-to card and two suggested addresses; the sheet
 * expands into the pickup and destination fields, which search the server as the user types.
 */
class CurrentLocationViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    data class HighLightAddressUi(
        val stageType: StageType,
        val displayAddress: String?,
        val showEditPickup: Boolean,
        val showEditDestination: Boolean,
        val showVia: Boolean
    )

    data class PopularUi(
        val isVisible: Boolean,
        val popularBarColour: Int,
        val popularTitle: CharSequence?,
        val popularColour: Int,
        val popularIcon: IIcon?
    )

    data class HailToAppButtonUi(
        val backgroundColour: Int,
        val accentColour: Int,
        val text: CharSequence?,
        val startIcon: IIcon?,
        val startIconSize: IconicsSize?
    )

    data class ActiveBookingsUi(
        val latestBookingVisible: Boolean,
        val multipleBookingsVisible: Boolean,
        val latestBookingIcon: IIcon?,
        val latestBookingDateText: CharSequence?,
        val latestBookingTimeText: CharSequence?
    )

    /**
     * The two suggestion slots; an empty slot shows the favourites shortcut.
     */
    data class RecentAddressesUi(val address1: AppAddress?, val address2: AppAddress?, val iconColour: Int)

    private val context: Context get() = getKoin().get()
    private val bookingListController: BookingListController by inject()
    private val permissionsController: PermissionsController by inject()

    private val secondaryColour = ContextCompat.getColor(context, R.color.secondary)
    private val secondaryContrastColour = ContextCompat.getColor(context, R.color.secondary_contrast)

    /** The sheet state to restore on the first layout, recorded by the fragment. */
    var currentSwipeState = BottomSheetBehavior.STATE_COLLAPSED

    /** How far the sheet's content moves down when expanded: below the status bar. */
    val translateY: Int? get() = topPaddingLiveData.value

    val secondaryColourLiveData = MutableLiveData(secondaryColour)
    val secondaryContrastColourLiveData = MutableLiveData(secondaryContrastColour)
    val updateGreetingMessage = MutableLiveData<Pair<CharSequence, IIcon?>>()
    val showHailToAppButton = MutableLiveData<Boolean>()
    val updateHailToAppButtonUi = MutableLiveData(
        HailToAppButtonUi(secondaryColour, secondaryContrastColour, getString(R.string.hail_to_app), RalvirexIcons.Icon.aci_plus, IconicsSize.dp(16))
    )
    /** The screen's background and whether the location-off bar shows. */
    val updateLocationBarUi = MutableLiveData<Pair<Int, Boolean>>()
    val updateFooterHeight = SingleObserverConsumableLiveData<Unit>()
    val updateMyLocationVisibility = SingleObserverConsumableLiveData<Boolean>()
    val updateAutocompleteAddresses = MutableLiveData<List<AutocompleteAddress>>()
    val updateAddresses = MutableLiveData<Unit>()
    val updateCustomAddressList = MutableLiveData<List<AppAddress>>()
    val clearBottomSheet = SingleObserverConsumableLiveData<Unit>()
    val updateAddressEditVisibility = MutableLiveData<Pair<Boolean, Boolean>>()
    val highlightAddress = SingleObserverConsumableLiveData<HighLightAddressUi>()
    val updateActiveBookingsUi = MutableLiveData<ActiveBookingsUi>()
    val updateRecentAddresses = MutableLiveData<RecentAddressesUi>()
    val updatePopularUi = MutableLiveData(PopularUi(false, secondaryColour, null, secondaryContrastColour, null))
    val updatePickupDestinationText = SingleObserverConsumableLiveData<Pair<String?, String?>>()
    val showViaHighlight = SingleObserverConsumableLiveData<Unit>()
    val clearAddressAdapter = SingleObserverConsumableLiveData<Unit>()
    val showFooterAnimation = SingleObserverConsumableLiveData<Int>()
    val setAddressAdapterSearching = MutableLiveData(false)
    val setBottomSheetState = MutableLiveData<Int>()
    val clearAddressFocus = SingleObserverConsumableLiveData<StageType>()

    /** The field the user is filling in. */
    private var activeStage = StageType.DROP_OFF

    /** The address each field holds, once chosen, looked up or located. */
    private val addresses = mutableMapOf<StageType, AppAddress>()
    private val recentAddresses = mutableListOf<AppAddress>()
    private var isShowingFavourites = false
    private var isViaHighlightSeen = false
    /** The favourite whose address the destination search is choosing, from its Add address. */
    private var favouriteCategoryToAdd: FavouriteAddress.Category? = null
    private var searchJob: Job? = null

    init {
        viewModelScope.launch { bookingListController.bookings.collect(::updateActiveBookings) }
        viewModelScope.launch {
            ProfileController.profile.collect {
                updateGreeting()
                refreshAddresses()
            }
        }
    }

    /**
     * A screen coming back has new fields: they get the addresses chosen before. The map, which
     * other screens hide, is behind the pin again, and the toolbar has no back arrow. The pin's
     * label and the field markers name the active field.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SHOW_MAP(true)
        EVENT_SET_ACTION_BAR_TITLE()
        updateGreeting()
        refreshAddresses()
        select(activeStage)
        updatePickupDestinationText.post(addresses[StageType.PICKUP]?.displayFirstLine to addresses[StageType.DROP_OFF]?.displayFirstLine)
    }

    /**
     * Location may have been turned on or off while the screen was away.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        val isLocationOn = LocationController.isLocationOn(context)
        updateLocationBarUi.post((if (isLocationOn) android.R.color.transparent else R.color.location_off_background) to !isLocationOn)
        updateMyLocationVisibility.post(isLocationOn)
        if (isLocationOn && StageType.PICKUP !in addresses) locate(StageType.PICKUP)
    }

    fun onFirstGlobalLayout() {
        updateFooterHeight.post()
        showFooterAnimation.post(secondaryColour)
    }

    fun onBackClicked(isVisible: Boolean) {
        if (!isVisible) return
        if (setBottomSheetState.value == BottomSheetBehavior.STATE_EXPANDED) {
            setBottomSheetState.post(BottomSheetBehavior.STATE_COLLAPSED)
        } else {
            presentationController.activity?.finish()
        }
    }

    fun onWhereContainerClicked() {
        logAction("where_to")
        select(StageType.DROP_OFF)
        setBottomSheetState.post(BottomSheetBehavior.STATE_EXPANDED)
    }

    fun onActiveBookingClicked() = logAction("active_booking")

    fun onPickupEditTextClicked() {
        logAction("pickup_field")
        select(StageType.PICKUP)
    }

    fun onDestinationEditTextClicked() {
        logAction("destination_field")
        select(StageType.DROP_OFF)
    }

    fun onHailToAppClicked() = logAction("hail_to_app")

    fun onAddViaClicked() {
        logAction("add_via")
        isViaHighlightSeen = true
    }

    fun onCentreOnMeClicked() {
        logAction("centre_on_me")
        locate(StageType.PICKUP)
    }

    /**
     * Asks for the permission when it is missing, otherwise opens the device's location settings.
     */
    fun onLocationEnabledClicked() {
        logAction("location_enable")
        val activity = presentationController.activity ?: return
        if (!permissionsController.hasLocationPermission(activity)) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 0)
        } else {
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    fun onPickupEditIconClicked() {
        logAction("pickup_edit")
        edit(StageType.PICKUP)
    }

    fun onDestinationEditIconClicked() {
        logAction("destination_edit")
        edit(StageType.DROP_OFF)
    }

    /**
     * The pin marks the map's centre, here the device's location; it fills the active field.
     */
    fun onLocationPinClicked() {
        logAction("location_pin")
        locate(activeStage)
    }

    /**
     * Saves the active field's address as a favourite of this category, through the confirm screen;
     * without one, the destination search chooses it.
     */
    fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?) {
        val address = addresses[activeStage]
        if (address != null) {
            confirmFavourite(address, favouriteCategory)
        } else {
            favouriteCategoryToAdd = favouriteCategory
            onWhereContainerClicked()
        }
    }

    fun onAddAddress(entry: AppAddress) = choose(activeStage, entry)

    /** A removed recent address leaves the list and the suggestion slots until it is chosen again. */
    fun onRemoveRecent(recentAddress: AppAddress) {
        recentAddresses.removeAll { it.displayFullAddress == recentAddress.displayFullAddress }
        refreshAddresses()
    }

    fun onEditFavourite(favouriteAddress: AppAddress) = confirmFavourite(favouriteAddress, favouriteAddress.favouriteCategory)

    /**
     * Opens the sheet on the favourites, with a slot to fill for Home or Work when not saved.
     */
    fun onShowFavourites(tag: String? = null) {
        logAction(tag ?: "favourites")
        isShowingFavourites = true
        refreshAddresses()
        setBottomSheetState.post(BottomSheetBehavior.STATE_EXPANDED)
    }

    fun sendLookup(autocompleteAddress: AutocompleteAddress) {
        val stage = activeStage
        viewModelScope.launch {
            LookupAddress().perform(autocompleteAddress) { address -> address?.let { choose(stage, it) } }
        }
    }

    fun onStateExpanded() {
        setBottomSheetState.post(BottomSheetBehavior.STATE_EXPANDED)
        refreshAddresses()
    }

    fun onStateCollapsed() {
        setBottomSheetState.post(BottomSheetBehavior.STATE_COLLAPSED)
        isShowingFavourites = false
        favouriteCategoryToAdd = null
        searchJob?.cancel()
        setAddressAdapterSearching.post(false)
    }

    fun onStateDragging() = clearBottomSheet.post()

    /**
     * Searches the server for what was typed; a newer text cancels the search before it.
     */
    fun onAddressTextChange(text: String) {
        searchJob?.cancel()
        if (text.isBlank()) {
            setAddressAdapterSearching.post(false)
            clearAddressAdapter.post()
            return
        }
        setAddressAdapterSearching.post(true)
        searchJob = viewModelScope.launch {
            SearchAddress().perform(text) { matches ->
                updateAutocompleteAddresses.post(matches.orEmpty())
                setAddressAdapterSearching.post(false)
            }
        }
    }

    fun onViaHighlightViewDismissed() {
        isViaHighlightSeen = true
    }

    /**
     * The focused field becomes the active one; text typed there before is searched again.
     */
    fun onEditAddressFocusChange(oldAddress: String, stageType: StageType) {
        select(stageType)
        if (stageType !in addresses) onAddressTextChange(oldAddress)
    }

    /**
     * The map is not drawn by this screen, so its padding is only noted.
     */
    fun onMapPaddingChanged(padding: Int) {
        Log.d(TAG, "map padding $padding")
    }

    fun recordException(e: Exception) {
        Log.w(TAG, "home screen", e)
    }

    /**
     * A suggestion slot's address becomes the destination.
     */
    fun onAddressClicked(tag: String?, address: AppAddress) {
        logAction(tag ?: "suggestion")
        choose(StageType.DROP_OFF, address)
        setBottomSheetState.post(BottomSheetBehavior.STATE_EXPANDED)
    }

    private fun select(stage: StageType) {
        activeStage = stage
        highlightAddress.post(highlightUi(stage, null))
    }

    private fun highlightUi(stage: StageType, displayAddress: String?) = HighLightAddressUi(
        stage,
        displayAddress,
        StageType.PICKUP in addresses,
        StageType.DROP_OFF in addresses,
        StageType.DROP_OFF in addresses
    )

    private fun textPair(stage: StageType, text: String?) = if (stage == StageType.PICKUP) text to null else null to text

    /** Clears the field for a new address. */
    private fun edit(stage: StageType) {
        addresses.remove(stage)
        select(stage)
        updatePickupDestinationText.post(textPair(stage, ""))
        setBottomSheetState.post(BottomSheetBehavior.STATE_EXPANDED)
    }

    private fun locate(stage: StageType) = LocationController.requestAddress(context) { address ->
        if (address != null) {
            addresses[stage] = address
            updatePickupDestinationText.post(textPair(stage, address.displayFirstLine))
            updateAddressEditVisibility.post((StageType.PICKUP in addresses) to (StageType.DROP_OFF in addresses))
        }
    }

    /**
     * Fills the field with the address; a searched one is remembered as recent. The via highlight
     * shows after a destination is set until the user has seen it.
     */
    private fun choose(stage: StageType, address: AppAddress) {
        addresses[stage] = address
        if (!address.isFavourite) {
            recentAddresses.removeAll { it.displayFullAddress == address.displayFullAddress }
            recentAddresses.add(0, address.copy(isRecent = true))
        }
        highlightAddress.post(highlightUi(stage, address.displayFirstLine))
        clearAddressAdapter.post()
        clearAddressFocus.post(stage)
        hideKeyboardLiveData.post()
        if (stage == StageType.DROP_OFF && !isViaHighlightSeen) showViaHighlight.post()
        refreshAddresses()
        favouriteCategoryToAdd?.let {
            favouriteCategoryToAdd = null
            confirmFavourite(address, it)
        }
    }

    private fun confirmFavourite(address: AppAddress, category: FavouriteAddress.Category?) {
        Bootstrap.get<AddFavouriteController>(Bootstrap.ADD_FAVOURITE_SCOPE).let {
            it.address = address
            it.category = category
        }
        presentationController.showConfirmFavouriteFragment()
    }

    private fun updateGreeting() {
        val (greeting, icon) = when (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
            in 5..11 -> R.string.good_morning to RalvirexIcons.Icon.aci_poi
            in 12..17 -> R.string.good_afternoon to RalvirexIcons.Icon.aci_poi
            else -> R.string.good_evening to RalvirexIcons.Icon.aci_home
        }
        val name = ProfileController.firstName
        val text = if (name == null) getString(greeting) else getString(R.string.greeting_with_name, getString(greeting), name)
        updateGreetingMessage.post(text to icon)
    }

    private fun updateActiveBookings(bookings: List<BookingContent>) {
        val booked = bookings.filter { it.bookingStatus == BookingStatus.Booked }
        val pickupDate = booked.lastOrNull()?.utcPickupDate
        updateActiveBookingsUi.post(
            ActiveBookingsUi(
                booked.isNotEmpty(),
                booked.size > 1,
                RalvirexIcons.Icon.aci_recents,
                pickupDate?.let { DateFormat.getMediumDateFormat(context).format(it) },
                pickupDate?.let { DateFormat.getTimeFormat(context).format(it) }
            )
        )
        showHailToAppButton.post(booked.isEmpty())
    }

    /**
     * Favourites (named after their category unless they have a name) and recent addresses: in the
     * suggestion slots, recent ones first, and in the sheet's list.
     */
    private fun refreshAddresses() {
        val favourites = ProfileController.favourites.map { it.address.copy(favouriteName = it.name ?: categoryName(it.category)) }
        val suggestions = recentAddresses + favourites
        updateRecentAddresses.post(RecentAddressesUi(suggestions.getOrNull(0), suggestions.getOrNull(1), secondaryColour))
        updateCustomAddressList.post(if (isShowingFavourites) emptyFavourites(favourites) + favourites else favourites + recentAddresses)
        updateAddresses.post()
    }

    private fun emptyFavourites(favourites: List<AppAddress>) =
        listOf(FavouriteAddress.Category.Home, FavouriteAddress.Category.Work)
            .filter { category -> favourites.none { it.favouriteCategory == category } }
            .map { AppAddress(null, null, favouriteCategory = it, favouriteName = categoryName(it)) }

    private fun categoryName(category: FavouriteAddress.Category) = getString(
        when (category) {
            FavouriteAddress.Category.Home -> R.string.favourite_home
            FavouriteAddress.Category.Work -> R.string.favourite_work
            FavouriteAddress.Category.Custom -> R.string.favourite_other
        }
    )

    private companion object {
        const val TAG = "CurrentLocation"
    }
}

/*
 * Drives the confirm-favourite screen from the address and category left in the add-favourite
 * scope's controller. onCreate fills the LiveData once. Category clicks and name edits update the
 * selection and recompute the add button's state. saveFavourite sends the choice and, on success,
 * closes that scope and opens the saved screen. Backing out also closes the scope, so it is closed
 * on both exits.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.services.AddFavouriteController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.utils.Bootstrap
import kotlinx.coroutines.launch

/**
 * Saves the address chosen on the home screen as a Home, Work or named favourite.
 */
class ConfirmFavouriteViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    /**
     * This is lazy, so the scope's controller is looked up on first use; it is the same scoped
     * controller the home screen fills before opening this screen.
     */
    private val addFavouriteController by lazy { Bootstrap.get<AddFavouriteController>(Bootstrap.ADD_FAVOURITE_SCOPE) }

    /**
     * Whether Home and Work are offered: only while the passenger has none of that kind.
     */
    val showFavouriteCategory = MutableLiveData<Pair<Boolean, Boolean>>()
    val selectedCategory = MutableLiveData<FavouriteAddress.Category>()
    val addButtonText = MutableLiveData<String>()
    val addButtonState = MutableLiveData<LoadingButton.State>()
    val customText = MutableLiveData(TextFieldValue(""))
    val displayAddress = MutableLiveData<Pair<String, String>>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Home and Work are each offered only if no saved favourite already has that category; for
        // example, a passenger with a Home favourite gets (false, true).
        val categories = ProfileController.favourites.map { it.category }
        val offerHome = FavouriteAddress.Category.Home !in categories
        val offerWork = FavouriteAddress.Category.Work !in categories
        showFavouriteCategory.post(offerHome to offerWork)
        val address = addFavouriteController.address
        displayAddress.post(address?.displayFirstLine.orEmpty() to address?.displaySecondLine.orEmpty())
        // A requested Home or Work that is no longer offered, or no category at all, falls back to
        // Custom.
        val category = addFavouriteController.category?.takeIf {
            it == FavouriteAddress.Category.Custom || (it == FavouriteAddress.Category.Home && offerHome) ||
                (it == FavouriteAddress.Category.Work && offerWork)
        } ?: FavouriteAddress.Category.Custom
        selectedCategory.post(category)
        addButtonText.post(getString(R.string.add_favourite))
        updateAddButtonState()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SHOW_MAP(false)
    }

    fun onFavouriteClicked(category: FavouriteAddress.Category) {
        selectedCategory.post(category)
        updateAddButtonState()
    }

    fun onCustomTextChange(value: TextFieldValue) {
        customText.post(value)
        updateAddButtonState()
    }

    /**
     * The add button shows once the favourite can be saved: Other needs a name.
     */
    private fun updateAddButtonState() {
        // Only Custom needs a non-blank name; Home and Work are ready at once. On the main thread,
        // post sets these values immediately, so they are current here.
        val needsName = selectedCategory.value == FavouriteAddress.Category.Custom && customText.value?.text.isNullOrBlank()
        addButtonState.post(if (needsName) LoadingButton.State.NotReady else LoadingButton.State.InActive)
    }

    fun onCustomTextDone() {
        hideKeyboardLiveData.post()
    }

    /**
     * Only a Custom favourite sends the typed name.
     */
    fun saveFavourite() {
        val category = selectedCategory.value ?: return
        val name = customText.value?.text.takeIf { category == FavouriteAddress.Category.Custom }
        // The button stays Active while the save runs; a failure sets it back to InActive so the
        // user can try again.
        addButtonState.post(LoadingButton.State.Active)
        viewModelScope.launch {
            if (addFavouriteController.saveFavourite(category, name)) {
                addButtonState.post(LoadingButton.State.Success)
                Bootstrap.close(Bootstrap.ADD_FAVOURITE_SCOPE)
                presentationController.showFavouriteSavedFragment()
            } else {
                addButtonState.post(LoadingButton.State.InActive)
            }
        }
    }

    fun navigateBack(isVisible: Boolean) {
        // Back presses while the screen is not visible do nothing.
        if (!isVisible) return
        Bootstrap.close(Bootstrap.ADD_FAVOURITE_SCOPE)
        presentationController.popToHomeFragment()
    }
}

/*
 * Backs the favourite-saved screen: it hides the map on start and returns home on navigateBack or
 * a back press made while the screen is visible.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP

class FavouriteSavedViewModel(handle: SavedStateHandle) : BaseViewModel(handle) {

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        EVENT_SHOW_MAP(false)
    }

    fun navigateBack() {
        presentationController.popToHomeFragment()
    }

    fun onBackClicked(isVisible: Boolean) {
        if (isVisible) navigateBack()
    }
}

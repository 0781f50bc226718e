package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.BuildConfig

/**
 * Asks for an update of an app older than the settings' minimum version.
 */
class VersionUpdateViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle) {

    fun onUpdateClicked() {
        presentationController.openWebPage("market://details?id=${BuildConfig.APPLICATION_ID}")
    }

    fun onCloseClicked() {
        presentationController.showHomeFragment()
    }

    fun onBackClicked(isVisible: Boolean) {
        if (isVisible) onCloseClicked()
    }
}

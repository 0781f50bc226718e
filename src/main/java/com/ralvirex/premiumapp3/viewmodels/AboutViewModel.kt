/*
 * Backs the About screen by turning app settings into LiveData that the view observes: display
 * text, plus flags for which contact links to show. Every time the screen starts, onStart reloads
 * these values, hides the map and switches the action bar to back navigation. Each click handler
 * reads the matching setting and passes it to presentationController to open a page, a tab, a
 * call, an email or a list screen.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.services.AnalyticsController
import kotlinx.coroutines.launch

class AboutViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle),
    AnalyticsScreenReporter {

    /**
     * These three members feed analytics reporting; flowName and screenName are lambdas, so their
     * values are produced on each call rather than stored.
     */
    override var className = "AboutFragment"
    override val flowName = { AnalyticsController.FLOW.OTHER }
    override val screenName = { "About" }

    val appTitleTextLiveData = MutableLiveData<String>()
    val addressTextLiveData = MutableLiveData<String>()
    val twitterVisibilityLiveData = MutableLiveData<Boolean>()
    val faceBookVisibilityLiveData = MutableLiveData<Boolean>()
    val websiteVisibilityLiveData = MutableLiveData<Boolean>()
    val phoneVisibilityLiveData = MutableLiveData<Boolean>()
    val emailVisibilityLiveData = MutableLiveData<Boolean>()
    val iGoVisibilityLiveData = MutableLiveData<Boolean>()

    /**
     * A contact flag is true only if its setting is non-null and contains a non-whitespace
     * character, so a Twitter value of "  " hides the Twitter entry.
     */
    private fun setUiState() {
        appTitleTextLiveData.post(settingsController.getAppTitle())
        addressTextLiveData.post(settingsController.getBusinessAddress())
        twitterVisibilityLiveData.post(!settingsController.getTwitter().isNullOrBlank())
        faceBookVisibilityLiveData.post(!settingsController.getFacebook().isNullOrBlank())
        websiteVisibilityLiveData.post(!settingsController.getWebsite().isNullOrBlank())
        phoneVisibilityLiveData.post(!settingsController.getTaxiServiceTelephoneNumber().isNullOrBlank())
        emailVisibilityLiveData.post(!settingsController.getEmail().isNullOrBlank())
        // The iGo entry needs both conditions: a national app with at least one city.
        iGoVisibilityLiveData.post(settingsController.isNationalApp() && settingsController.getCities()
            .isNotEmpty()
        )
    }

    /**
     * Reloading on every start lets settings changed while the screen was away show up when it
     * returns.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        setUiState()
        EVENT_SHOW_MAP(false)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
    }

    fun onWebsiteClicked() {
        // Work launched in viewModelScope is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            presentationController.showCustomTab(settingsController.getWebsite()!!)
        }
    }

    fun onPhoneClicked() {
        viewModelScope.launch {
            // The phone action is the only click here that is logged, and it is logged before the
            // call is placed.
            logAction(AnalyticsController.ACTION.PHONE)
            presentationController.callTelephoneNumber()
        }
    }

    fun onEmailClicked() {
        viewModelScope.launch {
            presentationController.sendEmail(settingsController.getEmail())
        }
    }

    fun onFacebookClicked() {
        viewModelScope.launch {
            presentationController.openWebPage(settingsController.getFacebook())
        }
    }

    fun onTwitterClicked() {
        viewModelScope.launch {
            presentationController.openWebPage(settingsController.getTwitter())
        }
    }

    fun onTosClicked() {
        viewModelScope.launch {
            presentationController.showCustomTab(settingsController.getTermsURL()!!)
        }
    }

    fun onCreditsClicked() {
        viewModelScope.launch {
            presentationController.showCreditsListFragment()
        }
    }

    fun onPrivacyPolicyClicked() {
        viewModelScope.launch {
            presentationController.showCustomTab(settingsController.getPrivacyURL()!!)
        }
    }

    fun onIgoClicked() {
        viewModelScope.launch {
            presentationController.showCitiesListFragment()
        }
    }
}

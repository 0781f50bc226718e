/*
 * Base of the app's view models. Each instance reads its use case from the saved state and gets
 * its controllers from Koin. As a lifecycle observer it logs a screen view on start when the
 * subclass also implements AnalyticsScreenReporter. Action logs carry that screen name too, or
 * null for other view models. The top padding lives in the companion, so every instance sees one
 * shared value.
 */
package com.ralvirex.premiumapp3.viewmodels

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.SettingsController
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Observes its fragment's lifecycle. The use case comes from the fragment's arguments under
 * [USE_CASE]; without one it is None.
 */
abstract class BaseViewModel(savedStateHandle: SavedStateHandle) : ViewModel(), DefaultLifecycleObserver,
    KoinComponent {

    val useCase: PresentationController.UseCase =
        savedStateHandle.get<PresentationController.UseCase>(USE_CASE) ?: PresentationController.UseCase.None

    val settingsController: SettingsController by inject()
    val presentationController: PresentationController by inject()

    val hideKeyboardLiveData = MutableLiveData<Unit>()

    /**
     * The status bar's height, shared by every screen.
     */
    val topPaddingLiveData: LiveData<Int> get() = topPadding

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        (this as? AnalyticsScreenReporter)?.let {
            AnalyticsController.logScreen(it.flowName(), it.screenName(), it.className)
        }
    }

    fun logAction(action: AnalyticsController.ACTION) = logAction(action.name)

    fun logAction(name: String) {
        AnalyticsController.logAction((this as? AnalyticsScreenReporter)?.screenName?.invoke(), name)
    }

    /**
     * The Context is resolved from Koin on each call, so strings come from whatever context is
     * registered there at the time.
     */
    fun getString(@StringRes id: Int, vararg args: Any?): String = getKoin().get<Context>().getString(id, *args)

    companion object {
        const val USE_CASE = "USE_CASE"

        internal val topPadding = MutableLiveData(0)
    }
}

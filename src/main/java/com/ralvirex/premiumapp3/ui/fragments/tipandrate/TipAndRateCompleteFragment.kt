/*
 * Hosts the tip-and-rate completion screen as a Compose view inside a fragment, with back and
 * close presses handed to a fragment-scoped view model. The view model is created on first access
 * and is then shared by the composable, the lifecycle registration and the key handlers.
 */
package com.ralvirex.premiumapp3.ui.fragments.tipandrate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.ui.composable.tipandrate.TipAndRateCompleteComposable
import com.ralvirex.premiumapp3.ui.fragments.BaseComposeFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateCompleteViewModel
import kotlin.LazyThreadSafetyMode

class TipAndRateCompleteFragment : BaseComposeFragment() {
    companion object {
        const val FRAGMENT_TAG = "TipAndRateCompleteFragment"
    }

    /**
     * This is created on first access without locking, so it must only be touched from the main
     * thread. ViewModelProvider(this) keeps one instance for this fragment across configuration
     * changes.
     */
    private val completeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[TipAndRateCompleteViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
    : View = ComposeView(requireContext()).apply {
        // This registers on the fragment's own lifecycle rather than viewLifecycleOwner, so the
        // view model receives fragment events, not view events.
        lifecycle.addObserver(completeViewModel)
        // The composition is disposed when the view lifecycle is destroyed, so it does not outlive
        // the view, for example while the fragment sits on the back stack.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            TipAndRateCompleteComposable(completeViewModel)
        }
    }

    override fun getFragmentTag() = FRAGMENT_TAG

    override fun onBackKeyPressed() {
        // The current visibility is forwarded, and the view model decides what the press does with
        // it.
        completeViewModel.onBackClicked(isVisible)
    }

    override fun onClosedPressed() {
        completeViewModel.onCloseClicked(isVisible)
    }

    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }

}

/*
 * Hosts the tip-and-rate summary screen as a fragment whose Compose content, back key and close
 * button all go to one fragment-scoped view model. That view model also observes the fragment
 * lifecycle from the moment the view is built.
 */
package com.ralvirex.premiumapp3.ui.fragments.tipandrate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.ui.composable.tipandrate.TipAndRateSummaryComposable
import com.ralvirex.premiumapp3.ui.fragments.BaseComposeFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateSummaryViewModel
import kotlin.LazyThreadSafetyMode

class TipAndRateSummaryFragment : BaseComposeFragment() {
    companion object {
        const val FRAGMENT_TAG = "TipAndRateSummaryFragment"
    }

    /**
     * The view model is created lazily without synchronization, so only the main thread may read
     * this property. There is one instance per fragment, and it survives configuration changes.
     */
    private val summaryViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[TipAndRateSummaryViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
    : View = ComposeView(requireContext()).apply {
        // The observer is added to the fragment lifecycle, not to viewLifecycleOwner.
        lifecycle.addObserver(summaryViewModel)
        // The composition is tied to the view lifecycle, so it is torn down with the view instead
        // of with the fragment.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            TipAndRateSummaryComposable(summaryViewModel)
        }
    }

    override fun getFragmentTag() = FRAGMENT_TAG

    override fun onBackKeyPressed() {
        // The view model receives the fragment's current visibility along with the press.
        summaryViewModel.onBackClicked(isVisible)
    }

    override fun onClosedPressed() {
        summaryViewModel.onCloseClicked(isVisible)
    }

    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }
}

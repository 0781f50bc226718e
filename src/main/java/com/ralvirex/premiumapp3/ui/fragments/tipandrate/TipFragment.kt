/*
 * Hosts the Compose tipping screen. onCreateView returns a ComposeView whose content is
 * TippingComposable, which is given the view model. The view model observes the fragment's
 * lifecycle, and the composition is disposed with the view's lifecycle. Back and the close button
 * both go to the view model instead of popping the back stack.
 */
package com.ralvirex.premiumapp3.ui.fragments.tipandrate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.ui.composable.tipandrate.TippingComposable
import com.ralvirex.premiumapp3.ui.fragments.BaseComposeFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel

class TipFragment : BaseComposeFragment() {
    companion object {
        const val FRAGMENT_TAG = "TipFragment"
    }

    private val tipViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[TipViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
    : View = ComposeView(requireContext()).apply {
        // lifecycle here is the fragment's, since ComposeView has no such property.
        lifecycle.addObserver(tipViewModel)
        // Disposes the composition when the view's lifecycle is destroyed, not when the fragment
        // is.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            TippingComposable(tipViewModel)
        }
    }

    override fun getFragmentTag() = FRAGMENT_TAG

    /**
     * Replaces the base pop of the back stack and passes whether the fragment is visible.
     */
    override fun onBackKeyPressed() {
        tipViewModel.onBackClicked(isVisible)
    }

    /**
     * Routes close the same way as back.
     */
    override fun onClosedPressed() {
        tipViewModel.onBackClicked(isVisible)
    }

    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }
}

/*
 * Hosts the favourite-confirmation screen as Compose content inside a fragment, driven by a
 * fragment-scoped ConfirmFavouriteViewModel. The view model comes from
 * ConfirmFavouriteViewModelProvider, is registered as a lifecycle observer and is passed to
 * ConfirmFavouriteComposable. Both the back key and the close action call its navigateBack with
 * the fragment's current visibility.
 */
package com.ralvirex.premiumapp3.ui.fragments.favourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.ralvirex.premiumapp3.composable.contents.ConfirmFavouriteComposable
import com.ralvirex.premiumapp3.ui.fragments.BaseComposeFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel

class ConfirmFavouriteFragment  : BaseComposeFragment() {
    override fun getFragmentTag(): String {
        return FRAGMENT_TAG
    }
    override fun onBackKeyPressed() {
        viewModel.navigateBack(isVisible)
    }

    override fun onClosedPressed() {
        viewModel.navigateBack(isVisible)
    }

    private val viewModel: ConfirmFavouriteViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The provider is typed to return BaseViewModel, so the result is cast back; the cast
        // holds because the provider always requests this class.
        ConfirmFavouriteViewModelProvider(this).invoke() as ConfirmFavouriteViewModel
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        lifecycle.addObserver(viewModel)

        return ComposeView(requireContext()).apply {
            // Ties the composition to the view lifecycle, so it is disposed when the view is
            // destroyed even while the fragment itself remains.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                ConfirmFavouriteComposable(viewModel)
            }
        }
    }
    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }
    companion object {
        const val FRAGMENT_TAG = "ConfirmFavouriteFragment"
    }
}

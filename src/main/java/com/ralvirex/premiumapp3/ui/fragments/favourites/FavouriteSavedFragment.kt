/*
 * Shows the favourite-saved screen as Compose content within a fragment, backed by a
 * fragment-scoped FavouriteSavedViewModel. The view model comes from
 * FavouriteSavedViewModelProvider, is registered as a lifecycle observer when the view is created
 * and is handed to FavouriteSavedComposable. The back key reports the fragment's visibility to it.
 */
package com.ralvirex.premiumapp3.ui.fragments.favourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.ralvirex.premiumapp3.composable.contents.FavouriteSavedComposable
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.viewmodels.FavouriteSavedViewModel

class FavouriteSavedFragment : BaseFragment() {
    override fun getFragmentTag(): String {
        return FRAGMENT_TAG
    }
    override fun onBackKeyPressed() {
        viewModel.onBackClicked( isVisible)
    }

    private val viewModel: FavouriteSavedViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Invokes the provider as a function and narrows its BaseViewModel result; the cast holds
        // since the provider always asks for this class.
        FavouriteSavedViewModelProvider(this)() as FavouriteSavedViewModel
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        lifecycle.addObserver(viewModel)

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            // The composition is disposed with the view lifecycle set above, so a recreated view
            // builds fresh content around the same view model.
            setContent {
                FavouriteSavedComposable(viewModel)
            }
        }
    }
    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }
    companion object {
        const val FRAGMENT_TAG = "FavouriteSavedFragment"
    }
}

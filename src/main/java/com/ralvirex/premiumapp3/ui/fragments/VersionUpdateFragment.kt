/*
 * Shows a version-update screen from a view-binding layout and sends its update and close buttons
 * and the back key to a fragment-scoped VersionUpdateViewModel. The view model is created lazily
 * and registered as a lifecycle observer when the view is inflated. After that it receives each
 * user action, and the companion's static handlers forward to that same view model.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.databinding.VersionUpdateRequiredBinding
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.viewmodels.VersionUpdateViewModel

class VersionUpdateFragment : BaseBindingFragment<VersionUpdateRequiredBinding>() {

    override fun getFragmentTag(): String {
        return FRAGMENT_TAG
    }

    /**
     * Scoped to this fragment, so every access returns the same instance; the lazy is
     * unsynchronized and assumes it is only touched from one thread.
     */
    private val viewModel: VersionUpdateViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(VersionUpdateViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = VersionUpdateRequiredBinding.inflate(inflater, container, false)
        // The view model observes the fragment's own lifecycle, not the view's; when the view is
        // recreated, adding the same observer again is ignored by the lifecycle registry.
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            // Button clicks
            updateBtn.setOnClickListener(VersionUpdateClickListener(this@VersionUpdateFragment, 0))
            close.setOnClickListener(VersionUpdateClickListener(this@VersionUpdateFragment, 1))
        }
    }

    companion object {
        const val FRAGMENT_TAG = "VersionUpdateFragment"

        @JvmStatic
        fun onUpdateNowClick(fragment: VersionUpdateFragment, view: View) {
            fragment.viewModel.onUpdateClicked()
        }

        @JvmStatic
        fun onUpdateLaterClick(fragment: VersionUpdateFragment, view: View) {
            fragment.viewModel.onCloseClicked()
        }
    }

    override fun onBackKeyPressed() {
        // Passes whether the fragment is currently shown, so the view model can take that into
        // account when handling back.
        viewModel.onBackClicked(isVisible)
    }

    override fun setupAnimations() {
        enterTransition = ScaleAndFade()
            .apply {
                duration = 350
                interpolator = DecelerateInterpolator()
            }

        // Reuses the same transition object, so entering and re-entering both play the 350 ms
        // decelerating scale-and-fade; exit and return likewise share the accelerating one.
        reenterTransition = enterTransition

        exitTransition = ScaleAndFade()
            .apply {
                duration = 350
                interpolator = AccelerateInterpolator()
            }

        returnTransition = exitTransition
    }
}

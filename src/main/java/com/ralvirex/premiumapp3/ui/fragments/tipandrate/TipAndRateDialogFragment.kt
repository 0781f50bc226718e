/*
 * Shows the tip-and-rate prompt as a dialog whose content is a Compose view bound to a
 * fragment-scoped view model. The view model is registered on the fragment lifecycle when the view
 * is built. Its dismiss data is observed once the view exists, using an observer constructed from
 * this fragment. The companion's onDismissRequested hides the dialog and then dismisses it.
 */
package com.ralvirex.premiumapp3.ui.fragments.tipandrate

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.services.registration.RegistrationObserver
import com.ralvirex.premiumapp3.ui.composable.tipandrate.TipAndRateDialogComposable
import com.ralvirex.premiumapp3.ui.dialogs.CustomDialogFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel
import java.io.Serializable
import kotlin.LazyThreadSafetyMode

class TipAndRateDialogFragment : CustomDialogFragment() {

    companion object {
        const val FRAGMENT_TAG = "TipAndRateDialogFragment"

        @JvmStatic
        fun onDismissRequested(fragment: TipAndRateDialogFragment, unit: Unit) {
            fragment.hideDialog()
            // This does not throw if the fragment's state was already saved, but the dismissal may
            // then be lost when the fragment is restored.
            fragment.dismissAllowingStateLoss()
        }
    }

    override fun getFragmentTag() = FRAGMENT_TAG

    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[TipAndRateDialogViewModel::class.java]
    }

    private fun setupObservers() {
        // This needs viewLifecycleOwner, which exists only after onCreateView returns, and
        // observation stops when the view is destroyed.
        viewModel.dismiss.observe(viewLifecycleOwner, RegistrationObserver(this, 4))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The animation is set up before super builds the dialog.
        AnimationUtility.setupScaleFadeAnimation(this)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
    : View = ComposeView(requireContext()).apply {
        lifecycle.addObserver(viewModel)
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            TipAndRateDialogComposable(viewModel)
        }
    }

    /**
     * This returns true for any event, including null.
     */
    override fun setupAttributes(event: Serializable?) = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // It runs after super so that the view and its lifecycle owner already exist.
        setupObservers()
    }
}

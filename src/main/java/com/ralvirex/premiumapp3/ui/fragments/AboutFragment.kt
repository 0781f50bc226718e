/*
 * Shows the app's About screen from its view model. onCreateView inflates the binding and makes
 * the view model an observer of the fragment's lifecycle. onViewCreated binds the title and
 * address text, shows or hides each contact link from its own LiveData, and sends every tap to a
 * matching view model method. All observers use the view's lifecycle, so they end with the view,
 * and onDestroyView drops the binding.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.premiumapp3.databinding.AboutBinding
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.viewmodels.AboutViewModel

class AboutFragment : BaseBindingFragment<AboutBinding>() {

    /**
     * Created on first use, on the main thread only. The provider scopes it to this fragment, so
     * it outlives view re-creation.
     */
    private val viewModel: AboutViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[AboutViewModel::class.java]
    }

    override fun getFragmentTag() = FRAGMENT_TAG

    override fun setupAnimations() {
        AnimationUtility.setupScaleFadeAnimation(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must be set before anything reads binding, whose getter throws on null.
        _binding = AboutBinding.inflate(inflater, container, false)
        lifecycle.addObserver(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // Observing with viewLifecycleOwner removes these observers when the view is
            // destroyed, so a later view never gets duplicates.
            viewModel.appTitleTextLiveData.observe(viewLifecycleOwner) { appTitle.text = it }
            viewModel.addressTextLiveData.observe(viewLifecycleOwner) { businessAddress.text = it }
            showWhen(viewModel.websiteVisibilityLiveData, website)
            showWhen(viewModel.phoneVisibilityLiveData, phone)
            showWhen(viewModel.emailVisibilityLiveData, email)
            showWhen(viewModel.faceBookVisibilityLiveData, facebook)
            showWhen(viewModel.twitterVisibilityLiveData, twitter)
            showWhen(viewModel.iGoVisibilityLiveData, cities)
            website.setOnClickListener { viewModel.onWebsiteClicked() }
            phone.setOnClickListener { viewModel.onPhoneClicked() }
            email.setOnClickListener { viewModel.onEmailClicked() }
            facebook.setOnClickListener { viewModel.onFacebookClicked() }
            twitter.setOnClickListener { viewModel.onTwitterClicked() }
            cities.setOnClickListener { viewModel.onIgoClicked() }
            terms.setOnClickListener { viewModel.onTosClicked() }
            privacy.setOnClickListener { viewModel.onPrivacyPolicyClicked() }
            credits.setOnClickListener { viewModel.onCreditsClicked() }
        }
    }

    /**
     * Keeps one view's visibility in step with one Boolean LiveData for as long as the view
     * exists.
     */
    private fun showWhen(visibility: LiveData<Boolean>, view: View) {
        visibility.observe(viewLifecycleOwner) { view.isVisible = it }
    }

    override fun onDestroyView() {
        // Cleared so the destroyed view is not held. Reading binding after this throws.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        const val FRAGMENT_TAG = "AboutFragment"
    }
}

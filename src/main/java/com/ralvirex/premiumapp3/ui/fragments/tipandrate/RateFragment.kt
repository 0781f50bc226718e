/*
 * Shows a five-star rating screen that passes star taps, chip toggles, the typed message, skip and
 * confirm clicks to RateViewModel, and redraws itself from that view model's LiveData. The view
 * model is created on first use and registered as a lifecycle observer in onCreate. onViewCreated
 * then resets the confirm button and attaches listeners and observers. Each rating the view model
 * emits clears the chip cloud and rebuilds the labels, chips, message card and star covers through
 * setRating. On confirm, the selection state of every chip is collected by position and sent along
 * with the message text.
 */
package com.ralvirex.premiumapp3.ui.fragments.tipandrate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import com.ralvirex.chipcloud.Chip
import com.ralvirex.chipcloud.ChipListener
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.RateBookingBinding
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFragment
import com.ralvirex.premiumapp3.utils.AnimationUtility
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.tipandrate.RateViewModel

class RateFragment : BaseBindingFragment<RateBookingBinding>() {

    /**
     * NONE skips locking because the value is only read from fragment lifecycle and click
     * callbacks, which Android runs on the main thread.
     */
    private val viewModel: RateViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(RateViewModel::class.java)
    }

    override fun onBackKeyPressed() {
        viewModel.onBackKeyPressed(isVisible)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here, before any view exists, lets the view model follow the fragment's own
        // lifecycle rather than the shorter view lifecycle.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RateBookingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated view starts with an enabled button showing the submit label, whatever state
        // the previous view was left in.
        binding.confirmBtn.isEnabled = true
        binding.confirmBtn.setText(getString(R.string.submit))

        setUpListeners()
        setUpObservers()
    }

    private fun setRating(model: RateViewModel.Rating) {
        // Rating 0 means no star is chosen. INVISIBLE hides every detail view but keeps its layout
        // space, so the stars do not shift.
        if (model.rating == 0)
        {
            binding.ratingNameTxt.visibility = INVISIBLE
            binding.ratingDescriptionTxt.visibility = INVISIBLE
            binding.chipCloud.visibility = INVISIBLE
            binding.messageCard.visibility = INVISIBLE
            binding.confirmBtn.visibility = INVISIBLE
        }
        else
        {
            binding.ratingNameTxt.visibility = VISIBLE
            binding.ratingDescriptionTxt.visibility = VISIBLE
            val chips = model.ratingChips

            // With no chips for this rating, the cloud is removed and the free-text card is shown
            // instead.
            if (chips.isNullOrEmpty()) {
                binding.chipCloud.visibility = GONE
                binding.messageCard.visibility = VISIBLE
            } else {
                binding.chipCloud.visibility = VISIBLE
                if (binding.chipCloud.isSelected(chips.size)) {
                    binding.messageCard.visibility = INVISIBLE
                }

                if(model.rating == 5){
                    binding.chipCloud.setSelectedColor(
                        ContextCompat.getColor(requireContext(), R.color.chip_5_selected_color))
                    binding.chipCloud.setUnselectedColor(
                        ContextCompat.getColor(requireContext(), R.color.chip_5_deselected_color))
                }
                else
                {
                    binding.chipCloud.setSelectedColor(
                        ContextCompat.getColor(requireContext(), R.color.chip_selected_color))
                    binding.chipCloud.setUnselectedColor(
                        ContextCompat.getColor(requireContext(), R.color.chip_deselected_color))
                }

                binding.chipCloud.addChips(chips)
                // The extra "other" chip is appended after the given chips, so three chips put it
                // at index 3. It starts selected exactly when the message card is visible.
                binding.chipCloud.addChip(getString(R.string.rating_other), binding.messageCard.visibility == VISIBLE)
            }

            binding.confirmBtn.visibility = VISIBLE
            binding.ratingNameTxt.text = model.ratingName
            binding.ratingDescriptionTxt.text = model.ratingDescription
        }

        // Index 0 holds star 1, so a rating maps to index rating - 1.
        val stars = listOf(
            binding.star1Animation to binding.star1Cover,
            binding.star2Animation to binding.star2Cover,
            binding.star3Animation to binding.star3Cover,
            binding.star4Animation to binding.star4Cover,
            binding.star5Animation to binding.star5Cover
        )
        // Only the chosen star plays its animation and drops its cover. For rating 3 that is index
        // 2, and the other four covers stay visible. For rating 0 no index matches, so all five
        // covers show.
        stars.forEachIndexed { index, pair ->
            if (index == model.rating - 1) {
                pair.first.playAnimation()
                pair.second.visibility = GONE
            } else {
                pair.second.visibility = VISIBLE
            }
        }
    }

    /* Set up component listeners */
    private fun setUpListeners() {
        binding.confirmBtn.setOnClickListener {
            // Maps each chip's position, including the trailing "other" chip, to its selected
            // state. Every child is cast to Chip. If the binding has already been cleared, the map
            // is empty.
            val chips = _binding?.chipCloud?.children?.mapIndexed { index: Int, view: View ->
                index to (view as Chip).isChipSelected
            }?.toMap() ?: emptyMap()

            viewModel.onConfirmedClicked(binding.messageTxt.text.toString(), chips)
        }

        binding.star1.setOnClickListener { viewModel.onRatingClicked(1) }
        binding.star2.setOnClickListener { viewModel.onRatingClicked(2) }
        binding.star3.setOnClickListener { viewModel.onRatingClicked(3) }
        binding.star4.setOnClickListener { viewModel.onRatingClicked(4) }
        binding.star5.setOnClickListener { viewModel.onRatingClicked(5) }

        binding.chipCloud.setChipListener(object : ChipListener {
            override fun chipSelected(index: Int) {
                viewModel.onChipClicked(true, index)
            }

            override fun chipDeselected(index: Int) {
                viewModel.onChipClicked(false, index)
            }
        })

        binding.skip.setOnClickListener {
            viewModel.onSkipClicked()
        }
    }

    /* Set up Observers */
    private fun setUpObservers() {
        viewModel.topPaddingLiveData.observe(viewLifecycleOwner, { topPadding ->
            binding.root.setPadding(0, topPadding, 0, 0)
        })

        viewModel.ratingSetLiveData.observe(viewLifecycleOwner) {
            // Clearing first is needed because setRating only appends chips. Without it, the chips
            // of earlier ratings would pile up.
            binding.chipCloud.clearChips()
            setRating(it)
        }

        viewModel.showMessageLiveData.observe(viewLifecycleOwner) {
            binding.messageCard.visibility = if (it) VISIBLE else INVISIBLE
        }

        viewModel.hideKeyboardLiveData.observe(viewLifecycleOwner) {
            hideKeyboard(binding)
        }

        viewModel.setTitle.observe(viewLifecycleOwner) {
            binding.txtRatingTitleText.text = it
        }

        viewModel.setDescription.observe(viewLifecycleOwner) {
            binding.ratingDescription.text = it
            binding.ratingDescription.visibility = if (it.isNotEmpty()) VISIBLE else GONE
        }

        viewModel.rateBookingState.observe(viewLifecycleOwner) {state ->
            binding.screenCover.visibility = if(state == LoadingButton.State.Active || state == LoadingButton.State.Success) VISIBLE else GONE
            binding.confirmBtn.setState(state)
        }
    }

    override fun setupAnimations() {
        // Applies the shared scale-and-fade animation to the root view of this screen's layout.
        AnimationUtility.setupScaleFadeAnimation(this, R.id.rateBookingScreen)
    }

    companion object {
        /**
         * Returned by getFragmentTag to identify this fragment.
         */
        const val FRAGMENT_TAG = "RateFragment"
    }

    override fun getFragmentTag(): String{
        return FRAGMENT_TAG
    }
}

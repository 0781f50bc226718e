/*
 * Runs the address-picking screen: a bottom sheet over a map with pickup and destination fields,
 * two suggested addresses, a search result list and a footer. The view model pushes UI state
 * through LiveData observers, and the fragment sends user events back to it. Clicks, focus
 * changes, editor actions and several observers go through small dispatcher objects that hold the
 * fragment and an integer; they land in the companion's static handlers, which call the view model
 * or a private method. The bottom sheet callback turns slide progress into alpha, translation,
 * height and corner radius, and switches the fragment transitions on each state change. All of
 * these share the nullable `_binding`, which onDestroyView clears, so every delayed callback
 * checks it before touching views.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityEvent
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.TransitionSet
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.databinding.CurrentLocationBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.ui.adapters.AddressClickListener
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.ui.controls.HighlightView
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Timer
import com.ralvirex.premiumapp3.utils.UiUtility
import com.ralvirex.premiumapp3.utils.hideKeyboard
import com.ralvirex.premiumapp3.viewmodels.CurrentLocationViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.size

/**
 * Only the public overrides and the companion handlers are reachable from outside. Everything
 * view-related lives between onCreateView and onDestroyView.
 */
class CurrentLocationFragment : BaseBindingFragment<CurrentLocationBinding>() {

    /**
     * Used by every observer and handler. onCreateView also registers it as an observer of the
     * fragment's own lifecycle, not the view lifecycle.
     */
    private val viewModel: CurrentLocationViewModel by getViewModel()

    /**
     * Set in setupBottomSheet and cleared in onDestroyView. onResume, clearBottomSheet-adjacent
     * code and the footer animations dereference it with !!, so they rely on being called while
     * the view exists.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Created in setupAddressAdapter. The observers reach it through ?., so an emission that finds
     * it null does nothing.
     */
    private var addressAdapter: AddressSearchAdapter? = null
    /**
     * A single watcher instance serves both address fields. Because of that, the view model gets
     * only the new text, not which field changed. setAddressText treats null here as "fields not
     * set up yet" and writes nothing.
     */
    private var textWatcher: TextWatcher? = null
    private var viaHighlightView : HighlightView? = null
    /**
     * Target peek height of the translateBottomSheet animation now running, or -1 when none is
     * running. Example: two footer updates that both target 48 px arrive during one animation; the
     * second returns early. Once the first ends, oldPeek is back to -1 and 48 can be animated
     * again.
     */
    private var oldPeek: Int = -1

    override fun getFragmentTag() = FRAGMENT_TAG

    /**
     * Intentionally empty. Transitions are picked from the sheet state in onResume and
     * onStateChanged instead.
     */
    override fun setupAnimations() {}

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        setupOnClicks()
        setupAddressAdapter()
        setupBottomSheet()
        setupAddressFields()
        setupViaHighLightView()
    }

    override fun onResume() {
        // Saved before super.onResume so that onFirstGlobalLayout can restore the matching slide
        // position.
        viewModel.currentSwipeState = bottomSheetBehavior!!.state
        super.onResume()
        // Recomputes the set-on-map translation on every layout pass of the root; it is removed in
        // onDestroyView, and first here, so a resume after a pause adds no second copy.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(mapGlobalLayoutListener)
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(mapGlobalLayoutListener)
        // STATE_EXPANDED gets fade transitions. Every other state, including dragging and
        // settling, gets the scale-and-fade pair. This way the next navigation animates according
        // to the sheet's current look.
        if (bottomSheetBehavior!!.state != BottomSheetBehavior.STATE_EXPANDED) {
            collapsedTransitions()
        }
        else {
            expandedTransitions()
        }
    }

    /**
     * Kept in a property so that the same instance can be removed later. A fresh lambda at each
     * call site would never match the registered one. Property initializers run at construction,
     * so this already exists when onResume first uses it.
     */
    private val mapGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        onSetOnMapGlobalLayout()
    }

    /**
     * Any saved state other than COLLAPSED is shown fully open. Calling onSlide directly with 1f
     * or 0f applies the same alpha, translation and size as the end of a drag, so the views match
     * the stored state before any user drag. The where container takes taps only when collapsed.
     */
    override fun onFirstGlobalLayout() {
        if ( viewModel.currentSwipeState != BottomSheetBehavior.STATE_COLLAPSED ) {
            binding.whereContainer.isClickable = false
            bottomSheetCallback.onSlide( binding.bottomSheetLayout, 1f )
        }
        else {
            binding.whereContainer.isClickable = true
            bottomSheetCallback.onSlide( binding.bottomSheetLayout, 0f )
        }
        viewModel.onFirstGlobalLayout()
    }

    override fun onBackKeyPressed() {
        // The fragment's current visibility is passed along, and the view model decides how to
        // treat back on a hidden screen.
        viewModel.onBackClicked(isVisible)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // `_binding` becomes non-null only from here until onDestroyView. Every `_binding == null`
        // check in this class tests that window.
        _binding = CurrentLocationBinding.inflate(inflater, container, false)

        // Re-adding the same observer after a view recreation is ignored by the lifecycle
        // registry, so the view model receives each fragment lifecycle event once.
        lifecycle.addObserver(viewModel)

        return binding.root
    }

    override fun onDestroyView() {
        // Listeners are detached before _binding is cleared, because these calls go through
        // binding and would throw afterwards.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(mapGlobalLayoutListener)
        binding.addDestination.editAddress.removeTextChangedListener(textWatcher)
        binding.addPickup.editAddress.removeTextChangedListener(textWatcher)
        _binding = null
        textWatcher = null
        viaHighlightView = null
        // The callback is removed after `_binding` is cleared. That order is fine because removing
        // it does not touch binding, and onSlide and onStateChanged both bail out on a null
        // `_binding` in the meantime.
        bottomSheetBehavior?.removeBottomSheetCallback( bottomSheetCallback )
        addressAdapter = null
        bottomSheetBehavior = null
        super.onDestroyView()
    }

    /**
     * Every observer is tied to viewLifecycleOwner. It is dropped when the view is destroyed, and
     * a recreated view registers a fresh set without duplicates. The CurrentLocationObserver
     * instances carry an integer that picks one of the companion handlers.
     */
    private fun setupObservers() {
        viewModel.apply {
            hideKeyboardLiveData.observe( viewLifecycleOwner) { hideKeyboard( binding) }
            secondaryColourLiveData.observe(viewLifecycleOwner) { colour ->
                binding.addPickup.selected.setColour( colour )
                binding.addDestination.selected.setColour( colour )
                binding.setOnMapCard.setCardBackgroundColor( colour )
                binding.locationPinText.setTextColor( colour )
            }
            // `icon?.` makes this a no-op when the view has no icon drawable set.
            secondaryContrastColourLiveData.observe( viewLifecycleOwner ) { setOnMapIcon -> binding.setOnMapIcon.icon?.colorInt = setOnMapIcon }
            topPaddingLiveData.observe(viewLifecycleOwner) { paddingTop ->
                binding.currentLocationTopFrame.setPadding( 0, paddingTop, 0, binding.currentLocationTopFrame.paddingBottom )
                // The list's bottom padding grows with the top padding. Example: if 22 dp comes to
                // 66 px and the top padding is 48, the bottom padding becomes 114 px.
                binding.destinationRecyclerView.setPadding( 0, 0, 0, ( UiUtility.getDPToPixels(22) + paddingTop ).toInt() )
            }
            updateGreetingMessage.observe( viewLifecycleOwner ) {
                binding.greetingText.text = it.first
                binding.greetingIcon.icon?.icon = it.second
            }
            showHailToAppButton.observe( viewLifecycleOwner ) {
                binding.hailToAppButton.root.isVisible = it
            }
            updateHailToAppButtonUi.observe( viewLifecycleOwner ) {
                updateHailToAppButtonUi( it )
            }
            updateLocationBarUi.observe( viewLifecycleOwner ) {
                binding.root.setBackgroundResource( it.first )
                binding.locationEnableBar.isVisible = it.second
            }
            // The integer selects which companion handler the dispatcher calls with the emitted
            // value. The handler signatures, taking Unit, Boolean, a UI object and so on, must
            // match the LiveData's type.
            updateFooterHeight.observe( viewLifecycleOwner, CurrentLocationObserver( this@CurrentLocationFragment, 0 ) )
            updateMyLocationVisibility.observe( viewLifecycleOwner, CurrentLocationObserver( this@CurrentLocationFragment, 1 ) )
            updateAutocompleteAddresses.observe( viewLifecycleOwner ) {
                addressAdapter?.setAutocompleteAddressList(
                    it
                )
            }
            updateAddresses.observe( viewLifecycleOwner ) { addressAdapter?.addressManagerUpdated() }
            updateCustomAddressList.observe( viewLifecycleOwner ) {
                addressAdapter?.setCustomAddressList(
                    it
                )
            }
            clearBottomSheet.observe( viewLifecycleOwner, CurrentLocationObserver( this@CurrentLocationFragment, 2 ) )
            updateAddressEditVisibility.observe( viewLifecycleOwner ) {
                binding.addPickup.editIcon.isVisible = it.first
                binding.addDestination.editIcon.isVisible = it.second
            }
            highlightAddress.observe( viewLifecycleOwner, CurrentLocationObserver( this@CurrentLocationFragment, 3 ) )
            updateActiveBookingsUi.observe( viewLifecycleOwner ) {
                updateActiveBookingsUi( it )
            }
            updateRecentAddresses.observe( viewLifecycleOwner ) {
                // An entry that is not an AppAddress becomes the favourites shortcut row. The tags
                // "Selection1" and "Selection2" are read back in onSuggestedAddressClick and
                // passed to the view model.
                setSuggestedAddresses( it.address1, binding.suggestion1, it.iconColour, "Selection1")
                setSuggestedAddresses( it.address2, binding.suggestion2, it.iconColour, "Selection2")
            }
            updatePopularUi.observe( viewLifecycleOwner ) {
                updatePopularUi( it )
            }
            updatePickupDestinationText.observe( viewLifecycleOwner, CurrentLocationObserver( this@CurrentLocationFragment, 4 ) )

            showViaHighlight.observe( viewLifecycleOwner, CurrentLocationObserver( this@CurrentLocationFragment, 5 ) )
            clearAddressAdapter.observe( viewLifecycleOwner, CurrentLocationObserver( this@CurrentLocationFragment, 6 ) )
            showFooterAnimation.observe( viewLifecycleOwner, CurrentLocationObserver( this@CurrentLocationFragment, 7 ) )
            setAddressAdapterSearching.observe( viewLifecycleOwner ) { addressAdapter?.setSearching( it ) }
            // The state is assigned only when it differs from the current one. After onDestroyView
            // the behaviour is null: the comparison against null succeeds, but the ?. assignment
            // then does nothing.
            setBottomSheetState.observe( viewLifecycleOwner ) {
                if ( it != bottomSheetBehavior?.state ) {
                    bottomSheetBehavior?.state = it
                }
            }
            clearAddressFocus.observe( viewLifecycleOwner, CurrentLocationObserver( this@CurrentLocationFragment, 8 ) )
        }
    }



    /**
     * Each listener pairs the fragment with an index that the Java dispatcher maps to a companion
     * handler. The two location-enable views use different indices, but both end in the same view
     * model call.
     */
    private fun setupOnClicks() = binding.apply {
        whereContainer.setOnClickListener( CurrentLocationClickListener( this@CurrentLocationFragment, 10 ) )
        latestBookingButton.setOnClickListener( CurrentLocationClickListener( this@CurrentLocationFragment, 1 ) )
        addPickup.editAddress.setOnClickListener( CurrentLocationClickListener( this@CurrentLocationFragment, 0 ) )
        addDestination.editAddress.setOnClickListener( CurrentLocationClickListener( this@CurrentLocationFragment, 5 ) )
        hailToAppButton.root.setOnClickListener( CurrentLocationClickListener( this@CurrentLocationFragment, 2 ) )
        addDestination.addViaIcon.setOnClickListener( CurrentLocationClickListener( this@CurrentLocationFragment, 7 ) )
        myLocationIcon.setOnClickListener( CurrentLocationClickListener( this@CurrentLocationFragment, 11 ) )
        locationEnableBtn.setOnClickListener( CurrentLocationClickListener( this@CurrentLocationFragment, 9 ) )
        locationEnable.setOnClickListener( CurrentLocationClickListener( this@CurrentLocationFragment, 8 ) )
        addPickup.editIcon.setOnClickListener( CurrentLocationClickListener( this@CurrentLocationFragment, 3 ) )
        addDestination.editIcon.setOnClickListener( CurrentLocationClickListener( this@CurrentLocationFragment, 4 ) )
        locationPinLayout.setOnClickListener( CurrentLocationClickListener( this@CurrentLocationFragment, 6 ) )
    }

    /**
     * The anonymous listener forwards each adapter event to the view model unchanged.
     */
    private fun setupAddressAdapter() {
        addressAdapter = AddressSearchAdapter( true, true, true, object : AddressSearchAdapter.ClickListener {
            override fun onAddFavourite(favouriteCategory: FavouriteAddress.Category?) {
                viewModel.onAddFavourite(favouriteCategory)
            }
            override fun onAddAddress(entry: AppAddress) {
                viewModel.onAddAddress(entry)
            }
            override fun onEditFavourite(favouriteAddress: AppAddress) {
                viewModel.onEditFavourite(favouriteAddress)
            }
            override fun onShowFavouritesList() {
                viewModel.onShowFavourites()
            }
            override fun onRemoveRecent(recentAddress: AppAddress) {
                viewModel.onRemoveRecent(recentAddress)
            }
            override fun sendLookUp(autocompleteAddress: AutocompleteAddress) {
                viewModel.sendLookup( autocompleteAddress )
            }

        })

        binding.destinationRecyclerView.layoutManager = LinearLayoutManager(binding.destinationRecyclerView.context)
        binding.destinationRecyclerView.adapter = addressAdapter
        // With no item animator, list updates appear at once, without change or move animations.
        binding.destinationRecyclerView.itemAnimator = null
        binding.destinationRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {})

        // startLoading is called here and again by clearBottomSheet each time the sheet collapses
        // or the view model asks for a clear.
        addressAdapter!!.startLoading()
    }

    /**
     * Maps sheet progress from 0 (collapsed) to 1 (expanded) onto the views. The heights are
     * converted once, when the fragment is constructed.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        // Read lazily from the view model on the first slide and then cached for the fragment's
        // life. A later change to viewModel.translateY is not picked up.
        private var translateY: Int? = null
        private val whereContainerHeight = UiUtility.getDPToPixels(64).toInt()
        private val addressContainerHeight = UiUtility.getDPToPixels(124).toInt()
        override fun onSlide( view: View, progress: Float ) {
            _binding?.let { binding ->
                if ( translateY == null ) {
                    translateY = viewModel.translateY
                }

                // inverseProgress fades out views that belong to the collapsed look.
                // invertedProgress keeps views of the expanded look at 0 until halfway, then
                // brings them to 1. Example: at progress 0.75, inverseProgress is 0.25 and
                // invertedProgress is (0.25 × 2) = 0.5. At 0.4, invertedProgress is clamped from
                // -0.2 to 0.
                val inverseProgress = 1f - progress
                val invertedProgress = (progress - 0.5f).times(2f).coerceAtLeast(0f)

                // At progress 1 the listed views are shifted by the whole cached translateY. At 0
                // they sit at their layout position.
                val bottomSheetY = progress.times(translateY!!)
                // The corner radius shrinks from 15 dp to 0, truncated to whole dp. Example: at
                // progress 0.5, 15 × 0.5 = 7.5 gives 7 dp.
                val cornerRadius = UiUtility.getDPToPixels( ( 15 * inverseProgress ).toInt() )
                val layoutParams = binding.sizeContainer.layoutParams
                // The height is interpolated between 64 dp and 124 dp. Example: at progress 0.5 it
                // is 64 + 0.5 × 60 = 94 dp.
                layoutParams.height = progress.times( addressContainerHeight - whereContainerHeight ).plus( whereContainerHeight ).toInt()
                binding.sizeContainer.layoutParams = layoutParams
                binding.greetingContainer.alpha = inverseProgress
                binding.whereContainer.alpha = inverseProgress
                binding.locationEnableBar.alpha = inverseProgress
                binding.enhancedPopularBar.alpha = inverseProgress
                binding.destinationRecyclerView.alpha = invertedProgress
                binding.suggestionsContainer.alpha = inverseProgress
                binding.addressesContainer.alpha = invertedProgress
                // INVISIBLE views take no touches, so the near-transparent suggestions cannot be
                // tapped once the sheet is all but fully open.
                binding.suggestionsContainer.isInvisible = progress >= 0.99
                binding.bottomSheetBackground.translationY = progress
                binding.pill.translationY = bottomSheetY
                binding.greetingContainer.translationY = bottomSheetY
                binding.addressCard.translationY = bottomSheetY
                binding.suggestionsContainer.translationY = bottomSheetY
                binding.destinationRecyclerView.translationY = bottomSheetY
                binding.enhancedPopularBar.translationY = bottomSheetY
                binding.locationEnableBar.translationY = bottomSheetY
                binding.bottomSheetBackground.radius = cornerRadius
                binding.enhancedPopularBar.radius = cornerRadius
                binding.locationEnableBar.radius = cornerRadius
            }

        }

        // SETTLING, HIDDEN and HALF_EXPANDED fall through and do nothing. Only the three listed
        // states reach the view model.
        override fun onStateChanged(
            view: View,
            newState: Int
        ) {
            if ( _binding == null ) {
                return;
            }

            when ( newState ) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    binding.whereContainer.isClickable = false
                    expandedTransitions()
                    viewModel.onStateExpanded()
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    binding.whereContainer.isClickable = true
                    collapsedTransitions()
                    // Collapsing also hides the keyboard, drops focus from both fields and puts
                    // the adapter back into startLoading before the view model hears of the
                    // collapse.
                    clearBottomSheet()
                    viewModel.onStateCollapsed()
                }
                BottomSheetBehavior.STATE_DRAGGING -> {
                    viewModel.onStateDragging()
                }
            }
        }
    }

    /**
     * The peek height starts at 0. updateFooterHeight later moves it to the base padding.
     * clipChildren = false lets the children that onSlide translates draw outside the sheet's
     * bounds.
     */
    private fun setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from( binding.bottomSheetLayout )
        bottomSheetBehavior!!.addBottomSheetCallback( bottomSheetCallback )
        binding.bottomSheetLayout.clipChildren = false
        bottomSheetBehavior!!.peekHeight = 0
        binding.bottomSheetLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        binding.footer.clipChildren = false
    }

    /**
     * The fragment's enter and reenter share one TransitionSet, and exit and return share another.
     * The setting affects only the next fragment transaction, not the current screen. Enter
     * decelerates and exit accelerates, both over 350 ms, targeting only currentLocationScreen.
     */
    internal fun expandedTransitions() {
        val enterTransitionSet = TransitionSet()
        val enterFade = Fade()
        enterFade.duration = 350
        enterFade.addTarget(R.id.currentLocationScreen)
        enterFade.interpolator = DecelerateInterpolator()
        enterTransitionSet.addTransition(enterFade)
        enterTransition = enterTransitionSet
        reenterTransition = enterTransitionSet

        val transitionSet = TransitionSet()
        val fade = Fade()
        fade.duration = 350
        fade.addTarget(R.id.currentLocationScreen)
        fade.interpolator = AccelerateInterpolator()
        transitionSet.addTransition(fade)
        exitTransition = transitionSet
        returnTransition = transitionSet
    }

    /**
     * The same structure as expandedTransitions, but with ScaleAndFade. The interpolators are
     * swapped: accelerate on enter, decelerate on exit.
     */
    private fun collapsedTransitions() {
        val enterTransitionSet = TransitionSet()
        val scaleAndFade = ScaleAndFade()
        scaleAndFade.duration = 350
        scaleAndFade.interpolator = AccelerateInterpolator()
        scaleAndFade.addTarget(R.id.currentLocationScreen)
        enterTransitionSet.addTransition(scaleAndFade)
        enterTransition = enterTransitionSet
        reenterTransition = enterTransitionSet

        val transitionSet = TransitionSet()
        val returnScaleAndFade = ScaleAndFade()
        returnScaleAndFade.duration = 350
        returnScaleAndFade.interpolator = DecelerateInterpolator()
        returnScaleAndFade.addTarget(R.id.currentLocationScreen)
        transitionSet.addTransition(returnScaleAndFade)
        exitTransition = transitionSet
        returnTransition = transitionSet
    }

    /**
     * The two rows share one layout, so the pickup row hides the via icon, and the destination row
     * hides the dotted line and divider. Focus listeners and editor-action listeners go through
     * dispatchers that call onPickup/onDestination handlers in the companion.
     */
    private fun setupAddressFields() = binding.apply {
        addPickup.addViaIcon.isVisible = false
        addDestination.dottedLine.isVisible = false
        addDestination.div.isVisible = false
        addPickup.editAddress.setHint( R.string.where_are_you  )
        addDestination.editAddress.setHint( R.string.where_are_we_going )
        addPickup.title.setText( R.string.pickup_title )
        addDestination.title.setText( R.string.dropoff_title )
        // The watcher is added to both fields here. It is removed only in onDestroyView or briefly
        // inside setAddressText.
        textWatcher = object : TextWatcher() {
            override fun onTextChanged( s: CharSequence, start: Int, before: Int, count: Int ) {
                viewModel.onAddressTextChange( s.toString() )
            }
        }.apply {
            addDestination.editAddress.addTextChangedListener( this )
            addPickup.editAddress.addTextChangedListener( this )
        }
        addPickup.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
        addDestination.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
        addPickup.editAddress.setOnFocusChangeListener( BaseBindingFocusChangeListener( this@CurrentLocationFragment, 0 ) )
        addDestination.editAddress.setOnFocusChangeListener( BaseBindingFocusChangeListener( this@CurrentLocationFragment, 1 ) )
        addPickup.editAddress.setOnEditorActionListener( CurrentLocationEditorActionListener( this@CurrentLocationFragment, 0 ) )
        addDestination.editAddress.setOnEditorActionListener( CurrentLocationEditorActionListener( this@CurrentLocationFragment, 1 ) )
    }

    /**
     * The content view is inflated with a null root, which is why InflateParams is suppressed.
     * Tapping the target and dismissing the view both report to the same view model method. The
     * highlight is built once here and shown later through onShowViaHighlight.
     */
    @SuppressLint("InflateParams")
    private fun setupViaHighLightView() {
        val highlightBuilder = HighlightView.Builder( requireActivity() )
        highlightBuilder.setParentView( binding.highlightParent )
        highlightBuilder.setContentView( LayoutInflater.from( activity ).inflate( R.layout.via_layout, null ) )
        highlightBuilder.setTargetView( binding.addDestination.addViaIcon )
        highlightBuilder.setAboveTarget( false )
        highlightBuilder.setMinPulseSize(MIN_VIA_HIGHLIGHT_PULSE_SIZE)
        highlightBuilder.setTargetListener { viewModel.onViaHighlightViewDismissed() }
        highlightBuilder.setDismissListener { viewModel.onViaHighlightViewDismissed() }
        viaHighlightView = highlightBuilder.build()
    }

    /**
     * Reached on a collapse and through the clearBottomSheet LiveData. Focus is cleared after the
     * keyboard is hidden.
     */
    private fun clearBottomSheet() {
        hideKeyboard( binding )
        binding.addPickup.editAddress.clearFocus()
        binding.addDestination.editAddress.clearFocus()
        addressAdapter!!.startLoading()
    }

    /**
     * When the bar is hidden, the early return leaves its previous title, icon and colours as they
     * were.
     */
    private fun updatePopularUi( popularUi: CurrentLocationViewModel.PopularUi ) {
        binding.apply {
            if ( !popularUi.isVisible ) {
                enhancedPopularBar.isVisible = false
                return
            }

            enhancedPopularBar.isVisible = true
            enhancedPopularBar.setCardBackgroundColor( popularUi.popularBarColour )
            popularTitle.text = popularUi.popularTitle
            popularIcon.icon?.colorInt = popularUi.popularColour
            popularIcon.icon?.icon = popularUi.popularIcon
            popularTitle.setTextColor( popularUi.popularColour )
            popularMessage.setTextColor( popularUi.popularColour )
        }
    }

    /**
     * isInvisible keeps the selected and unselected markers' space in the layout, while isGone
     * removes the edit and via icons entirely. Only the active field gets its text and ripple, and
     * the other field's ripple is stopped. A null displayAddress leaves the text unchanged.
     */
    private fun highlightAddress(
        stageType: BookingContent.StageType,
        displayAddress: String?,
        setEditVisibilityPickup: Boolean,
        setEditVisibilityDestination: Boolean,
        setViaVisibility: Boolean
    ) = binding.apply {
        val isPickup = stageType == BookingContent.StageType.PICKUP
        locationPinText.setText( if ( isPickup ) R.string.set_pickup_on_map else R.string.set_destination_on_map )

        addPickup.selected.isInvisible = !isPickup
        addPickup.unselected.isInvisible = isPickup
        addDestination.selected.isInvisible = isPickup
        addDestination.unselected.isInvisible = !isPickup
        addPickup.editIcon.isGone = !setEditVisibilityPickup
        addDestination.editIcon.isGone = !setEditVisibilityDestination
        addDestination.addViaIcon.isGone = !setViaVisibility

        if ( isPickup ) {
            addPickup.selected.startRippleAnimation()
            addDestination.selected.stopRippleAnimation()
            setAddressText( addPickup.editAddress, displayAddress )
        }
        else {
            addDestination.selected.startRippleAnimation()
            addPickup.selected.stopRippleAnimation()
            setAddressText( addDestination.editAddress, displayAddress )
        }
    }

    /**
     * Only focus gained is forwarded. oldAddress is the field's text at the moment it received
     * focus.
     */
    private fun onEditAddressFocus( oldAddress: String, hasFocus: Boolean, stageType: BookingContent.StageType ) {
        if ( !hasFocus ) {
            return
        }

        viewModel.onEditAddressFocusChange( oldAddress, stageType )
    }

    /**
     * Returns true only for IME_ACTION_SEARCH, which marks the action consumed after the keyboard
     * is hidden. Any other action returns false and is left to default handling.
     */
    private fun onEditAddressSearch( actionId: Int ): Boolean {
        if ( actionId == EditorInfo.IME_ACTION_SEARCH ) {
            hideKeyboard(binding)
        }
        return actionId == EditorInfo.IME_ACTION_SEARCH
    }

    /**
     * Used when the sheet is expanded, where the collapsed height is not on screen. The peek
     * height and padding are set at once, and only the footer fades from 0 to 1 over 250 ms. The
     * update listener reads `_binding?` so a fade outliving the view does nothing.
     */
    private fun fadeBottomSheet( peek: Int, buttonPadding: Int ) {
        ValueAnimator.ofFloat( 0f, 1f ).apply {
            addUpdateListener { _binding?.footer?.alpha = it.animatedValue as Float }
            duration = 250
            start()
        }

        bottomSheetBehavior!!.peekHeight = peek
        binding.currentLocationTopFrame.setPadding( 0, binding.currentLocationTopFrame.paddingTop, 0, buttonPadding )
    }

    /**
     * Used when the sheet is not expanded. The peek height animates from its current value to the
     * target over 350 ms, and the top frame's bottom padding moves by the same amount. Example:
     * peek 0 → 48 with buttonPadding 120 starts the padding at 72 and ends it at 120.
     */
    private fun translateBottomSheet( peekHeight: Int, buttonPadding: Int ) {

        if ( oldPeek == peekHeight ) {
            return;
        }

        oldPeek = peekHeight

        ValueAnimator.ofInt(bottomSheetBehavior!!.peekHeight, peekHeight).apply {
            addUpdateListener {
                // The animator keeps running after the view is destroyed, so each frame checks
                // `_binding` before touching the views.
                if ( _binding == null ) {
                    return@addUpdateListener
                }

                val animatedValue = it.animatedValue as Int

                val topPadding = binding.currentLocationTopFrame.paddingTop

                bottomSheetBehavior!!.peekHeight = animatedValue

                binding.currentLocationTopFrame.setPadding(
                    0,
                    topPadding,
                    0,
                    ( buttonPadding - peekHeight ) + animatedValue
                )
            }

            addListener( object : Animator.AnimatorListener {
                override fun onAnimationStart( animator: Animator) {}
                // Only a normal end clears the guard. Cancel does not reset oldPeek.
                override fun onAnimationEnd( animator: Animator) { oldPeek = -1 }
                override fun onAnimationCancel( animator: Animator) {}
                override fun onAnimationRepeat( animator: Animator) {}
            } )

            duration = 350
            start()
        }
    }

    /**
     * Computes the footer layout and moves the sheet to it. It skips the work when the view is
     * gone or the fragment is hidden. It returns early when the peek height and bottom padding
     * already match the targets, so repeated emissions cost nothing.
     */
    private fun updateFooterHeight() {
        if ( _binding == null || !isVisible ) {
            return;
        }

        val baseBottomPadding = resources.getDimensionPixelSize( R.dimen.destination_screen_base_padding_two )
        val layoutParams = binding.bottomSheetBackground.layoutParams
        ( layoutParams as FrameLayout.LayoutParams).bottomMargin = -UiUtility.getDPToPixels(15).toInt()
        // buttonPadding = base + button padding, plus the popup height minus 20 dp once the popup
        // has a height. Example: base 40 and button 16 with no popup give 56. A 100 px popup, with
        // 20 dp as 60 px, gives 96.
        val buttonPadding = baseBottomPadding + resources.getDimensionPixelSize( R.dimen.destination_screen_btn_padding ) + if ( binding.popupLayout.height != 0 ) binding.popupLayout.height - UiUtility.getDPToPixels( 20 ).toInt() else 0
        // This larger value is only reported to the view model as map padding. The sheet itself
        // gets baseBottomPadding.
        val peekHeight = baseBottomPadding + resources.getDimensionPixelSize( R.dimen.destination_screen_map_padding )

        if ( bottomSheetBehavior!!.peekHeight == baseBottomPadding && binding.currentLocationTopFrame.paddingBottom == buttonPadding ) {
            return;
        }

        binding.footer.visibility = View.VISIBLE
        binding.currentLocationTopFrame.visibility = View.VISIBLE

        if ( bottomSheetBehavior!!.state != BottomSheetBehavior.STATE_EXPANDED ) {
            translateBottomSheet( baseBottomPadding, buttonPadding )
        }
        else {
            fadeBottomSheet( baseBottomPadding, buttonPadding )
        }

        viewModel.onMapPaddingChanged( peekHeight )
    }

    /**
     * Plays the footer Lottie animation tinted with the given colour. After FOOTER_ANIMATION_DELAY
     * it fades the animation out over 1 s and hides it. `_binding` is checked at each delayed
     * stage because the view may be gone by then.
     */
    private fun showFooterAnimation( colour: Int ) {
        if ( _binding == null ) {
            return;
        }

        binding.loadingAnim.playAnimation()
        // The gradient stops all use the given colour and differ only in alpha, from 60 to 224.
        binding.loadingAnim.addValueCallback( KeyPath( "Shape Layer 5", "Group 1", "Gradient Stroke 1" ), LottieProperty.GRADIENT_COLOR ) {
            arrayOf(
                ColorUtils.setAlphaComponent( colour, 124 ),
                ColorUtils.setAlphaComponent( colour, 174 ),
                ColorUtils.setAlphaComponent( colour, 224 ),
                ColorUtils.setAlphaComponent( colour, 142 ),
                ColorUtils.setAlphaComponent( colour, 60 ),
                ColorUtils.setAlphaComponent( colour, 92 ),
                ColorUtils.setAlphaComponent( colour, 124 ),
                ColorUtils.setAlphaComponent( colour, 174 ),
                ColorUtils.setAlphaComponent( colour, 224 )
            )
        }
        binding.loadingAnim.isVisible = true
        Timer.schedule( FOOTER_ANIMATION_DELAY ) {
            if ( _binding == null ) {
                return@schedule;
            }
            val loadingAnimation = ObjectAnimator.ofFloat(
                binding.loadingAnim,
                View.ALPHA,
                1f,
                0f
            )
            loadingAnimation.duration = 1000

            loadingAnimation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if ( _binding == null ) {
                        return;
                    }
                    binding.loadingAnim.isVisible = false
                }
            })
            loadingAnimation.start()
        }

        // reportFullyDrawn marks the activity as fully drawn. Any exception is passed to the view
        // model instead of being thrown.
        try {
            requireActivity().reportFullyDrawn()
        } catch ( e: Exception ) {
            viewModel.recordException( e )
        }
    }

    /**
     * The accent colour tints the text and both icons. Only the start icon's glyph and size come
     * from the UI object.
     */
    private fun updateHailToAppButtonUi( ui: CurrentLocationViewModel.HailToAppButtonUi ) = binding.hailToAppButton.apply {
        root.setCardBackgroundColor( ui.backgroundColour )
        text.setTextColor( ui.accentColour )
        text.text = ui.text
        startIcon.icon?.colorInt = ui.accentColour
        startIcon.icon?.icon = ui.startIcon
        startIcon.icon?.size = ui.startIconSize
        endIcon.icon?.colorInt = ui.accentColour
    }

    /**
     * A null date or time text leaves the previous text in place.
     */
    private fun updateActiveBookingsUi( activeBookings: CurrentLocationViewModel.ActiveBookingsUi ) = binding.apply {
        latestBookingButton.setVisibility( if ( activeBookings.latestBookingVisible ) View.VISIBLE else View.GONE )
        backgroundBookingCard.setVisibility( if ( activeBookings.multipleBookingsVisible ) View.VISIBLE else View.GONE )
        latestBookingIcon.icon?.icon = activeBookings.latestBookingIcon
        activeBookings.latestBookingDateText?.let { latestBookingDateText.text = it }
        activeBookings.latestBookingTimeText?.let { latestBookingTimeText.text = it }
    }

    /**
     * Called on every global layout of the root while registered. It works only while the view
     * exists and the fragment is visible.
     */
    private fun onSetOnMapGlobalLayout() {
        if ( _binding != null && isVisible ) {
            updateSetOnMapTranslation( binding.root, binding.locationPinLayout )
        }
    }

    /**
     * Fills one suggestion row. Each row's loader placeholders are turned off and its real views
     * turned on. The row's click listener gets the binding and the entry, which matches the
     * parameters of onSuggestedAddressClick.
     */
    private fun setSuggestedAddresses( entry: Any?, addressBinding: AddressSearchListItemBinding, iconColour: Int, tag: String ) {
        addressBinding.addressItemView.setTag( tag )
        addressBinding.iconCard.isVisible = true
        addressBinding.addressTextView.isVisible = true
        addressBinding.iconCardLoader.isVisible = false
        addressBinding.addressTextViewLoader.isVisible = false
        addressBinding.subAddressTextViewLoader.isVisible = false
        addressBinding.favIcon.isVisible = false

        if ( entry !is AppAddress ) {
            addressBinding.icon.icon?.icon = RalvirexIcons.Icon.aci_favourite
            addressBinding.icon.icon?.colorInt = iconColour
            addressBinding.addressTextView.setText( R.string.favourites )
            addressBinding.subAddressTextView.setText(R.string.view_favourite_addresses )

            addressBinding.addressItemView.setOnClickListener( AddressClickListener( this, 3, addressBinding, entry ) )
        }
        else {
            val address: AppAddress = entry
            if ( address.isFavourite ) {
                // favouriteCategory is required for favourites. A category other than the three
                // listed keeps whatever icon the row already showed.
                when ( address.favouriteCategory!! ) {
                    FavouriteAddress.Category.Custom -> addressBinding.icon.icon?.icon = RalvirexIcons.Icon.aci_favourite_outline
                    FavouriteAddress.Category.Work -> addressBinding.icon.icon?.icon = RalvirexIcons.Icon.aci_work
                    FavouriteAddress.Category.Home -> addressBinding.icon.icon?.icon = RalvirexIcons.Icon.aci_home
                    else -> {}
                }

                addressBinding.addressTextView.setText( address.favouriteName )

                if ( address.isEmptyFavourite ) {
                    addressBinding.subAddressTextView.setText( R.string.favourite_add_address )
                    addressBinding.favIcon.icon?.icon = RalvirexIcons.Icon.aci_plus
                    addressBinding.favIcon.isVisible = true
                }
                else {
                    addressBinding.subAddressTextView.setText( address.displayFullAddress )
                }
            } else {
                // For non-favourites, airport is checked before recent, and anything else gets the
                // point-of-interest icon.
                if( address.isAirport ) {
                    addressBinding.icon.icon?.icon = RalvirexIcons.Icon.aci_plane
                }
                else if( address.isRecent ) {
                    addressBinding.icon.icon?.icon = RalvirexIcons.Icon.aci_recents
                }
                else {
                    addressBinding.icon.icon?.icon = RalvirexIcons.Icon.aci_poi
                }

                addressBinding.addressTextView.setText( address.displayFirstLine )
                addressBinding.subAddressTextView.setText( address.displaySecondLine )
            }

            addressBinding.icon.icon?.colorInt = iconColour

            // The second line is hidden when it ended up empty, for example when an address has no
            // display second line.
            addressBinding.subAddressTextView.isVisible = addressBinding.subAddressTextView.length() > 0
            addressBinding.addressItemView.setOnClickListener( AddressClickListener( this, 3, addressBinding, entry ) )
        }
    }

    /**
     * A null text leaves the field untouched. The watcher is detached while the text is written,
     * so a programmatic update is not sent back to onAddressTextChange as if the user had typed
     * it.
     */
    private fun setAddressText( editText: EditText, text: String? ) {
        textWatcher ?: return

        if ( text != null ) {
            editText.removeTextChangedListener( textWatcher )
            editText.setText( text )
            editText.addTextChangedListener( textWatcher )
        }
    }

    companion object {
        const val FRAGMENT_TAG = "CurrentLocationFragment"
        /**
         * Delay given to Timer.schedule before the footer animation fades out.
         */
        private const val FOOTER_ANIMATION_DELAY: Long = 3000

        private const val MIN_VIA_HIGHLIGHT_PULSE_SIZE = 0.8f

        // Handlers of the Java dispatchers (CurrentLocationClickListener, CurrentLocationEditorActionListener,
        // BaseBindingFocusChangeListener, CurrentLocationObserver, AddressClickListener).
        @JvmStatic fun onPickupEditTextClick( fragment: CurrentLocationFragment, view: View ) = fragment.viewModel.onPickupEditTextClicked()
        @JvmStatic fun onActiveBookingClick( fragment: CurrentLocationFragment, view: View ) = fragment.viewModel.onActiveBookingClicked()
        @JvmStatic fun onHailToAppClick( fragment: CurrentLocationFragment, view: View ) = fragment.viewModel.onHailToAppClicked()
        @JvmStatic fun onPickupEditIconClick( fragment: CurrentLocationFragment, view: View ) = fragment.viewModel.onPickupEditIconClicked()
        @JvmStatic fun onDestinationEditIconClick( fragment: CurrentLocationFragment, view: View ) = fragment.viewModel.onDestinationEditIconClicked()
        @JvmStatic fun onDestinationEditTextClick( fragment: CurrentLocationFragment, view: View ) = fragment.viewModel.onDestinationEditTextClicked()
        @JvmStatic fun onLocationPinClick( fragment: CurrentLocationFragment, view: View ) = fragment.viewModel.onLocationPinClicked()
        @JvmStatic fun onAddViaClick( fragment: CurrentLocationFragment, view: View ) = fragment.viewModel.onAddViaClicked()
        @JvmStatic fun onLocationEnableClick( fragment: CurrentLocationFragment, view: View ) = fragment.viewModel.onLocationEnabledClicked()
        /**
         * The button and the bar both trigger the same view model call.
         */
        @JvmStatic fun onLocationEnableButtonClick( fragment: CurrentLocationFragment, view: View ) = fragment.viewModel.onLocationEnabledClicked()
        @JvmStatic fun onWhereContainerClick( fragment: CurrentLocationFragment, view: View ) = fragment.viewModel.onWhereContainerClicked()
        @JvmStatic fun onCentreOnMeClick( fragment: CurrentLocationFragment, view: View ) = fragment.viewModel.onCentreOnMeClicked()

        @JvmStatic fun onPickupEditorAction( fragment: CurrentLocationFragment, view: TextView, actionId: Int, event: KeyEvent? ) =
            fragment.onEditAddressSearch( actionId )
        @JvmStatic fun onDestinationEditorAction( fragment: CurrentLocationFragment, view: TextView, actionId: Int, event: KeyEvent? ) =
            fragment.onEditAddressSearch( actionId )

        /**
         * The field's text is read when focus changes and passed on as the previous address.
         */
        @JvmStatic fun onPickupFocusChange( fragment: CurrentLocationFragment, view: View, hasFocus: Boolean ) =
            fragment.onEditAddressFocus( ( view as EditText ).text.toString(), hasFocus, BookingContent.StageType.PICKUP )
        @JvmStatic fun onDestinationFocusChange( fragment: CurrentLocationFragment, view: View, hasFocus: Boolean ) =
            fragment.onEditAddressFocus( ( view as EditText ).text.toString(), hasFocus, BookingContent.StageType.DROP_OFF )

        @JvmStatic fun onUpdateFooterHeight( fragment: CurrentLocationFragment, unit: Unit ) = fragment.updateFooterHeight()
        @JvmStatic fun onMyLocationVisibilityChanged( fragment: CurrentLocationFragment, isVisible: Boolean ) = with( fragment ) {
            if ( isVisible ) {
                binding.myLocation.show()
            }
            else {
                binding.myLocation.hide()
            }
        }
        @JvmStatic fun onClearBottomSheet( fragment: CurrentLocationFragment, unit: Unit ) = fragment.clearBottomSheet()
        @JvmStatic fun onHighlightAddressUi( fragment: CurrentLocationFragment, ui: CurrentLocationViewModel.HighLightAddressUi ) =
            fragment.highlightAddress( ui.stageType, ui.displayAddress, ui.showEditPickup, ui.showEditDestination, ui.showVia )
        /**
         * Either half of the pair may be null, which leaves that field's text unchanged.
         */
        @JvmStatic fun onAddressTextPairUpdate( fragment: CurrentLocationFragment, texts: Pair<String?, String?> ) = with( fragment ) {
            val ( pickupText, destinationText ) = texts
            setAddressText( binding.addPickup.editAddress, pickupText )
            setAddressText( binding.addDestination.editAddress, destinationText )
        }
        @JvmStatic fun onShowViaHighlight( fragment: CurrentLocationFragment, unit: Unit ) { fragment.viaHighlightView?.show() }
        @JvmStatic fun onClearSearchResults( fragment: CurrentLocationFragment, unit: Unit ) { fragment.addressAdapter?.clearSearchResults() }
        @JvmStatic fun onShowFooterAnimation( fragment: CurrentLocationFragment, colour: Int ) = fragment.showFooterAnimation( colour )
        /**
         * Any stage other than PICKUP clears focus from the destination field.
         */
        @JvmStatic fun onClearAddressFocus( fragment: CurrentLocationFragment, stageType: BookingContent.StageType ) = with( fragment ) {
            if ( stageType == BookingContent.StageType.PICKUP ) {
                binding.addPickup.editAddress.clearFocus()
            } else {
                binding.addDestination.editAddress.clearFocus()
            }
        }

        /**
         * Anything that is not an AppAddress, including null, is the favourites shortcut.
         */
        @JvmStatic
        fun onSuggestedAddressClick( fragment: CurrentLocationFragment, addressBinding: AddressSearchListItemBinding, entry: Any?, view: View ) {
            if ( entry !is AppAddress ) {
                // The tag is passed as null when it is not a String. The rows tagged by
                // setSuggestedAddresses always carry a String.
                fragment.viewModel.onShowFavourites( addressBinding.addressItemView.tag as? String )
            }
            else {
                fragment.viewModel.onAddressClicked( addressBinding.addressItemView.tag as? String, entry )
            }
        }
    }
}

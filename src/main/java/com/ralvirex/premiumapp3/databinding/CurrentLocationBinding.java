/*
 * Gives typed access to the current-location screen, whose root is a CoordinatorLayout holding
 * several dozen views. The constructor looks up plain views by id. Included sub-layouts are
 * wrapped in their own bindings, so the hail button, the pickup and destination rows and the two
 * suggestion rows each expose their inner views through a nested binding. inflate builds the
 * layout and hands the root to bind, which casts it and runs the constructor.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/** Written in the form view binding generates for res/layout/current_location.xml. */
public final class CurrentLocationBinding implements ViewBinding {
    /**
     * Typed as CoordinatorLayout, so getRoot returns it without a cast.
     */
    private final CoordinatorLayout rootView;
    /**
     * Same object as rootView, exposed under the layout's root id.
     */
    public final CoordinatorLayout currentLocationScreen;
    public final FrameLayout currentLocationTopFrame;
    public final LinearLayout locationPinLayout;
    public final CardView setOnMapCard;
    public final IconicsImageView setOnMapIcon;
    public final TextView locationPinText;
    public final CardView backgroundBookingCard;
    public final CardView latestBookingButton;
    public final IconicsImageView latestBookingIcon;
    public final TextView latestBookingDateText;
    public final TextView latestBookingTimeText;
    /**
     * Nested binding for an included layout; its views are reached as hailToAppButton.text and so
     * on, not as fields of this class.
     */
    public final HailToAppButtonBinding hailToAppButton;
    public final FrameLayout myLocationIcon;
    public final FloatingActionButton myLocation;
    public final FrameLayout bottomSheetLayout;
    public final CardView bottomSheetBackground;
    public final View pill;
    public final LinearLayout greetingContainer;
    public final IconicsImageView greetingIcon;
    public final TextView greetingText;
    public final CardView locationEnableBar;
    public final TextView locationEnable;
    public final TextView locationEnableBtn;
    public final CardView enhancedPopularBar;
    public final IconicsImageView popularIcon;
    public final TextView popularTitle;
    public final TextView popularMessage;
    public final FrameLayout sizeContainer;
    public final CardView addressCard;
    public final LinearLayout addressesContainer;
    /**
     * addPickup and addDestination are two copies of one row layout. Each binding searches only
     * under its own root, so the repeated inner ids resolve to different views.
     */
    public final AddressFieldBinding addPickup;
    public final AddressFieldBinding addDestination;
    public final LinearLayout whereContainer;
    public final RecyclerView destinationRecyclerView;
    public final LinearLayout suggestionsContainer;
    /**
     * Like the address rows, the two suggestion rows share one layout and differ only in the id of
     * their root.
     */
    public final AddressSearchListItemBinding suggestion1;
    public final AddressSearchListItemBinding suggestion2;
    public final FrameLayout footer;
    public final FrameLayout popupLayout;
    public final LottieAnimationView loadingAnim;
    public final FrameLayout highlightParent;

    /**
     * A plain field comes out null when its id is missing, but each nested bind needs its root. A
     * missing included view reaches bind as null, the cast accepts it, and the nested
     * constructor's first lookup then throws NullPointerException.
     */
    private CurrentLocationBinding(CoordinatorLayout rootView) {
        this.rootView = rootView;
        currentLocationScreen = rootView;
        currentLocationTopFrame = rootView.findViewById(R.id.currentLocationTopFrame);
        locationPinLayout = rootView.findViewById(R.id.locationPinLayout);
        setOnMapCard = rootView.findViewById(R.id.setOnMapCard);
        setOnMapIcon = rootView.findViewById(R.id.setOnMapIcon);
        locationPinText = rootView.findViewById(R.id.locationPinText);
        backgroundBookingCard = rootView.findViewById(R.id.backgroundBookingCard);
        latestBookingButton = rootView.findViewById(R.id.latestBookingButton);
        latestBookingIcon = rootView.findViewById(R.id.latestBookingIcon);
        latestBookingDateText = rootView.findViewById(R.id.latestBookingDateText);
        latestBookingTimeText = rootView.findViewById(R.id.latestBookingTimeText);
        // The view found here must be a CardView, or HailToAppButtonBinding.bind throws
        // ClassCastException.
        hailToAppButton = HailToAppButtonBinding.bind(rootView.findViewById(R.id.hailToAppButton));
        myLocationIcon = rootView.findViewById(R.id.myLocationIcon);
        myLocation = rootView.findViewById(R.id.myLocation);
        bottomSheetLayout = rootView.findViewById(R.id.bottomSheetLayout);
        bottomSheetBackground = rootView.findViewById(R.id.bottomSheetBackground);
        pill = rootView.findViewById(R.id.pill);
        greetingContainer = rootView.findViewById(R.id.greetingContainer);
        greetingIcon = rootView.findViewById(R.id.greetingIcon);
        greetingText = rootView.findViewById(R.id.greetingText);
        locationEnableBar = rootView.findViewById(R.id.locationEnableBar);
        locationEnable = rootView.findViewById(R.id.locationEnable);
        locationEnableBtn = rootView.findViewById(R.id.locationEnableBtn);
        enhancedPopularBar = rootView.findViewById(R.id.enhancedPopularBar);
        popularIcon = rootView.findViewById(R.id.popularIcon);
        popularTitle = rootView.findViewById(R.id.popularTitle);
        popularMessage = rootView.findViewById(R.id.popularMessage);
        sizeContainer = rootView.findViewById(R.id.sizeContainer);
        addressCard = rootView.findViewById(R.id.addressCard);
        addressesContainer = rootView.findViewById(R.id.addressesContainer);
        // Each view found here must be a LinearLayout for AddressFieldBinding.bind to accept it.
        addPickup = AddressFieldBinding.bind(rootView.findViewById(R.id.addPickup));
        addDestination = AddressFieldBinding.bind(rootView.findViewById(R.id.addDestination));
        whereContainer = rootView.findViewById(R.id.whereContainer);
        destinationRecyclerView = rootView.findViewById(R.id.destinationRecyclerView);
        suggestionsContainer = rootView.findViewById(R.id.suggestionsContainer);
        suggestion1 = AddressSearchListItemBinding.bind(rootView.findViewById(R.id.suggestion1));
        suggestion2 = AddressSearchListItemBinding.bind(rootView.findViewById(R.id.suggestion2));
        footer = rootView.findViewById(R.id.footer);
        popupLayout = rootView.findViewById(R.id.popupLayout);
        loadingAnim = rootView.findViewById(R.id.loadingAnim);
        highlightParent = rootView.findViewById(R.id.highlightParent);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static CurrentLocationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps parent's layout params on the root.
        // Attaching happens afterwards and only when asked, and then parent must be non-null.
        View root = inflater.inflate(R.layout.current_location, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static CurrentLocationBinding bind(View rootView) {
        // Throws ClassCastException unless the root is a CoordinatorLayout.
        return new CurrentLocationBinding((CoordinatorLayout) rootView);
    }
}

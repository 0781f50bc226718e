/*
 * Gives typed access to the booking rating layout, whose root is a FrameLayout holding a
 * LoadingButton, a ChipCloud, a message field, five numbered stars and several text and cover
 * views. The constructor looks up each view by id once; inflate and bind both end there.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.ralvirex.chipcloud.ChipCloud;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.LoadingButton;

/** Written in the form view binding generates for res/layout/rate_booking.xml. */
public final class RateBookingBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final LoadingButton confirmBtn;
    public final TextView ratingNameTxt;
    public final TextView ratingDescriptionTxt;
    public final ChipCloud chipCloud;
    public final CardView messageCard;
    public final EditText messageTxt;
    /**
     * Stars are numbered 1 to 5, and each number has three views across the groups below: an
     * animation, a cover and the star itself, for example star3Animation, star3Cover and star3.
     */
    public final LottieAnimationView star1Animation;
    public final LottieAnimationView star2Animation;
    public final LottieAnimationView star3Animation;
    public final LottieAnimationView star4Animation;
    public final LottieAnimationView star5Animation;
    public final View star1Cover;
    public final View star2Cover;
    public final View star3Cover;
    public final View star4Cover;
    public final View star5Cover;
    public final View star1;
    public final View star2;
    public final View star3;
    public final View star4;
    public final View star5;
    public final TextView skip;
    public final View screenCover;
    public final TextView txtRatingTitleText;
    public final TextView ratingDescription;

    /**
     * A field is null when the layout lacks its id. ratingDescriptionTxt and ratingDescription are
     * looked up under different ids, so they are separate views.
     */
    private RateBookingBinding(FrameLayout rootView) {
        this.rootView = rootView;
        confirmBtn = rootView.findViewById(R.id.confirmBtn);
        ratingNameTxt = rootView.findViewById(R.id.ratingNameTxt);
        ratingDescriptionTxt = rootView.findViewById(R.id.ratingDescriptionTxt);
        chipCloud = rootView.findViewById(R.id.chipCloud);
        messageCard = rootView.findViewById(R.id.messageCard);
        messageTxt = rootView.findViewById(R.id.messageTxt);
        star1Animation = rootView.findViewById(R.id.star1Animation);
        star2Animation = rootView.findViewById(R.id.star2Animation);
        star3Animation = rootView.findViewById(R.id.star3Animation);
        star4Animation = rootView.findViewById(R.id.star4Animation);
        star5Animation = rootView.findViewById(R.id.star5Animation);
        star1Cover = rootView.findViewById(R.id.star1Cover);
        star2Cover = rootView.findViewById(R.id.star2Cover);
        star3Cover = rootView.findViewById(R.id.star3Cover);
        star4Cover = rootView.findViewById(R.id.star4Cover);
        star5Cover = rootView.findViewById(R.id.star5Cover);
        star1 = rootView.findViewById(R.id.star1);
        star2 = rootView.findViewById(R.id.star2);
        star3 = rootView.findViewById(R.id.star3);
        star4 = rootView.findViewById(R.id.star4);
        star5 = rootView.findViewById(R.id.star5);
        skip = rootView.findViewById(R.id.skip);
        screenCover = rootView.findViewById(R.id.screenCover);
        txtRatingTitleText = rootView.findViewById(R.id.txtRatingTitleText);
        ratingDescription = rootView.findViewById(R.id.ratingDescription);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static RateBookingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that parent still supplies the layout params. addView then
        // attaches the root only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.rate_booking, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static RateBookingBinding bind(View rootView) {
        // Throws ClassCastException unless the root is a FrameLayout.
        return new RateBookingBinding((FrameLayout) rootView);
    }
}

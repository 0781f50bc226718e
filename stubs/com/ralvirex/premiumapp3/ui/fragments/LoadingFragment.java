// Stand-in: the loading screen is not part of this project; its handlers only record that they ran.
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

public final class LoadingFragment {
    public final List<String> calls = new ArrayList<>();

    public static void onLogoAnimationUpdate(LottieAnimationView view, LoadingFragment owner, ValueAnimator animator) {
        owner.calls.add("onLogoAnimationUpdate");
    }

    public static void onBackgroundAnimationUpdate(LottieAnimationView view, LoadingFragment owner, ValueAnimator animator) {
        owner.calls.add("onBackgroundAnimationUpdate");
    }
}

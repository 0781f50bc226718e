/*
 * Supplies per-frame values to a Lottie animation by asking MeetingPointFragment: selector 0
 * yields the primary colour value and any other selector yields the secondary one.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

public final class MeetingPointValueCallback implements SimpleLottieValueCallback {
    public final int selector;
    public final MeetingPointFragment fragment;

    public MeetingPointValueCallback(MeetingPointFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override // com.airbnb.lottie.value.SimpleLottieValueCallback
    public final Object getValue(LottieFrameInfo lottieFrameInfo) {
        switch (selector) {
            case 0:
                return MeetingPointFragment.getPrimaryColourValue(fragment, lottieFrameInfo);
            default:
                return MeetingPointFragment.getSecondaryColourValue(fragment, lottieFrameInfo);
        }
    }
}

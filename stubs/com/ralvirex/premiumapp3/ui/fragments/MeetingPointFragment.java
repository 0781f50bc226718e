// Stand-in: the meeting-point screen is not part of this project; its handlers only record that they ran
// and answer with the colour held here.
package com.ralvirex.premiumapp3.ui.fragments;

import android.graphics.Color;

import com.airbnb.lottie.value.LottieFrameInfo;

import java.util.ArrayList;
import java.util.List;

public final class MeetingPointFragment {
    public final List<String> calls = new ArrayList<>();
    public Integer primaryColour = Color.BLACK;
    public Integer secondaryColour = Color.WHITE;

    public static Integer getPrimaryColourValue(MeetingPointFragment owner, LottieFrameInfo frameInfo) {
        owner.calls.add("getPrimaryColourValue");
        return owner.primaryColour;
    }

    public static Integer getSecondaryColourValue(MeetingPointFragment owner, LottieFrameInfo frameInfo) {
        owner.calls.add("getSecondaryColourValue");
        return owner.secondaryColour;
    }
}

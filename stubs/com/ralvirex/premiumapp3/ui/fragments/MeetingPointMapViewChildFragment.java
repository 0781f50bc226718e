// Stand-in: the meeting-point map is not part of this project; its handler only records that it ran.
package com.ralvirex.premiumapp3.ui.fragments;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.List;

public final class MeetingPointMapViewChildFragment extends SupportMapFragment {
    public final List<String> calls = new ArrayList<>();

    public static void onMapLoadedMoveCamera(MeetingPointMapViewChildFragment owner, CameraUpdate update) {
        owner.calls.add("onMapLoadedMoveCamera");
    }
}

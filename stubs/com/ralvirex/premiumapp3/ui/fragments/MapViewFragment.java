// Stand-in: the booking map is not part of this project; its handler only records that it ran.
package com.ralvirex.premiumapp3.ui.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.List;

public final class MapViewFragment extends SupportMapFragment {
    public final List<String> calls = new ArrayList<>();

    public static void onMapCameraMove(MapViewFragment owner, GoogleMap map) {
        owner.calls.add("onMapCameraMove");
    }
}

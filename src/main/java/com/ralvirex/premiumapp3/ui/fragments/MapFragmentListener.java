/*
 * Acts as either a camera-move listener or a map-loaded callback, depending on which GoogleMap
 * hook it is registered with. Both roles share one pair of fields. For camera moves, mapFragment
 * must be a MapViewFragment and argument a GoogleMap. For map loading, they must be a
 * MeetingPointMapViewChildFragment and a CameraUpdate.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

public final class MapFragmentListener implements GoogleMap.OnCameraMoveListener, GoogleMap.OnMapLoadedCallback {
    public final SupportMapFragment mapFragment;
    /**
     * Holds either a GoogleMap or a CameraUpdate; which one is fixed only by the callback this
     * instance is attached to.
     */
    public final Object argument;

    public MapFragmentListener(SupportMapFragment mapFragment, Object argument) {
        this.mapFragment = mapFragment;
        this.argument = argument;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnCameraMoveListener
    public final void onCameraMove() {
        MapViewFragment.onMapCameraMove((MapViewFragment) mapFragment, (GoogleMap) argument);
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback
    public final void onMapLoaded() {
        MeetingPointMapViewChildFragment.onMapLoadedMoveCamera((MeetingPointMapViewChildFragment) mapFragment, (CameraUpdate) argument);
    }
}

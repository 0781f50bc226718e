/*
 * Receives the result list of an asynchronous Geocoder lookup and hands it unchanged to
 * LocationController's result handler.
 */
package com.ralvirex.premiumapp3.services;

import android.location.Geocoder;

import java.util.List;

public final class LocationGeocodeListener implements Geocoder.GeocodeListener {
    @Override // android.location.Geocoder.GeocodeListener
    public final void onGeocode(List list) {
        LocationController.onGeocodeResult(list);
    }
}

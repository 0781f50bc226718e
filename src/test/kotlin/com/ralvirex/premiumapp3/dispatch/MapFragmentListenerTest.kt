/*
 * Checks that MapFragmentListener forwards a camera move to MapViewFragment and a map-loaded event
 * to MeetingPointMapViewChildFragment. Each test reads the single handler name the fragment
 * recorded.
 */
package com.ralvirex.premiumapp3.dispatch

import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvirex.premiumapp3.ui.fragments.MapFragmentListener
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment
import com.ralvirex.premiumapp3.ui.fragments.MeetingPointMapViewChildFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The map and camera update are only passed through, so none is built. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class MapFragmentListenerTest {
    @Test
    fun cameraMoveReachesTheMapView() {
        val fragment = MapViewFragment()
        // Both tests pass null as the second argument; only the recorded call is checked, not any
        // use of it.
        MapFragmentListener(fragment, null).onCameraMove()
        assertEquals(listOf("onMapCameraMove"), fragment.calls)
    }

    @Test
    fun mapLoadedReachesTheMeetingPointMap() {
        val fragment = MeetingPointMapViewChildFragment()
        MapFragmentListener(fragment, null).onMapLoaded()
        assertEquals(listOf("onMapLoadedMoveCamera"), fragment.calls)
    }
}

/*
 * Checks that the Java dispatcher classes route by their integer kind. ServiceRunnable runs kind 0
 * at once and posts the other kinds tried, 1 and 7, to the main looper. PresentationCallback logs
 * a cancel as a task for kind 0 and as a retry for kinds 1 and 9. LocationController's address
 * request answers through its callback once the main looper runs. Robolectric shadows supply the
 * looper, the log, the permission and the location manager.
 */
package com.ralvirex.premiumapp3.utils

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PresentationCallback
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ServiceRunnable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The services' Java dispatchers reach ServiceController, LocationController and PresentationController.
 */
@RunWith(AndroidJUnit4::class)
class ServicesDispatchTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun serviceRunnableRunsNowOrAfterQueuedWork() {
        val order = mutableListOf<String>()
        // Posted before any ServiceRunnable runs, so it sits first in the main looper's queue.
        android.os.Handler(Looper.getMainLooper()).post { order += "queued" }
        ServiceRunnable({ order += "now" }, 0).run()
        ServiceRunnable({ order += "after queued" }, 1).run()
        ServiceRunnable({ order += "default" }, 7).run()
        shadowOf(Looper.getMainLooper()).idle()
        // Tracing the runs: kind 0 adds "now" inline, while kinds 1 and 7 are queued behind
        // "queued", and idle drains them in order. Kind 7 therefore behaves like kind 1.
        assertEquals(listOf("now", "queued", "after queued", "default"), order)
    }

    @Test
    fun presentationCallbackCancelKindsReachTheirHandlers() {
        val presentationController = PresentationController()
        // The second argument is the id in the message and the third is the kind; kind 9 is logged
        // as a retry, like kind 1.
        PresentationCallback(presentationController, 3, 0).onCanceled()
        PresentationCallback(presentationController, 4, 1).onCanceled()
        PresentationCallback(presentationController, 5, 9).onCanceled()
        assertEquals(
            listOf("task 3 cancelled", "retry 4 cancelled", "retry 5 cancelled"),
            ShadowLog.getLogsForTag("PresentationController").map { it.msg.substringBefore(" on ") }
        )
    }

    @Test
    fun geocoderAnswerReachesTheLocationRequest() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(application.getSystemService(LocationManager::class.java))
        locationManager.setLocationEnabled(true)
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER))
        // Permission, location on, an enabled GPS provider and a last known fix are all set up
        // before this check.
        assertTrue(LocationController.isLocationOn(application))
        var isAnswered = false
        // The geocoder has no address here; its (empty) answer comes back through LocationGeocodeListener.
        LocationController.requestAddress(application) { isAnswered = it == null }
        // Runs the work posted to the main looper, where the answer is delivered.
        shadowOf(Looper.getMainLooper()).idle()
        // True only if the callback ran and was given null.
        assertTrue(isAnswered)
    }
}

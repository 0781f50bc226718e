package com.ralvirex.premiumapp3.services

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.ralvirex.premiumapp3.feeddata.AppAddress
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The device's location and the address there. Location is off without the permission or while
 * the device's location setting is off.
 */
object LocationController : KoinComponent {

    /** Waits for the geocoder's answer; only the latest request is answered. */
    @Volatile
    private var pendingCallback: ((AppAddress?) -> Unit)? = null

    fun isLocationOn(context: Context): Boolean =
        get<PermissionsController>().hasLocationPermission(context) &&
            LocationManagerCompat.isLocationEnabled(context.locationManager)

    /**
     * Looks up the address of the device's last known location. [callback] gets it on the main
     * thread, or null when location is off or unknown; the geocoder may also never answer.
     */
    @SuppressLint("MissingPermission")
    fun requestAddress(context: Context, callback: (AppAddress?) -> Unit) {
        val location = if (isLocationOn(context)) lastKnownLocation(context) else null
        if (location == null) {
            callback(null)
            return
        }
        pendingCallback = callback
        Geocoder(context).getFromLocation(location.latitude, location.longitude, 1, LocationGeocodeListener())
    }

    @SuppressLint("MissingPermission")
    private fun lastKnownLocation(context: Context): Location? {
        val locationManager = context.locationManager
        return locationManager.getProviders(true).mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
    }

    private val Context.locationManager get() = getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @JvmStatic
    fun onGeocodeResult(addresses: List<Address>) {
        val callback = pendingCallback ?: return
        pendingCallback = null
        val address = addresses.firstOrNull()?.let {
            AppAddress(
                listOfNotNull(it.subThoroughfare, it.thoroughfare).joinToString(" ").ifEmpty { it.getAddressLine(0) },
                listOfNotNull(it.locality, it.postalCode).joinToString(" ").ifEmpty { null }
            )
        }
        ServiceRunnable({ callback(address) }, 0).run()
    }
}

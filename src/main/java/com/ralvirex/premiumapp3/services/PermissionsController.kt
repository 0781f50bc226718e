/*
 * Checks only ACCESS_FINE_LOCATION, so a grant of coarse location alone counts as no permission
 * for LocationController.
 */
package com.ralvirex.premiumapp3.services

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class PermissionsController {
    fun hasLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}

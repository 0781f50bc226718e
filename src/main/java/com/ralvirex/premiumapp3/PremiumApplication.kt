/*
 * At process start, runs the app's bootstrap, then initialises Iconics and registers the app's own
 * icon font with it.
 */
package com.ralvirex.premiumapp3

import android.app.Application
import com.mikepenz.iconics.Iconics
import com.ralvirex.premiumapp3.utils.Bootstrap
import com.ralvirex.premiumapp3.utils.RalvirexIcons

class PremiumApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Bootstrap.start(this)
        Iconics.init(this)
        Iconics.registerFont(RalvirexIcons)
    }
}

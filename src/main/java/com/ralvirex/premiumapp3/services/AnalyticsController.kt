/*
 * Each call writes one info line under the Analytics tag. Screen lines name their flow, and an
 * action on an unnamed screen logs a dash.
 */
package com.ralvirex.premiumapp3.services

import android.util.Log
import java.math.BigDecimal

/**
 * Analytics go to the log; there is no analytics service.
 */
object AnalyticsController {
    private const val TAG = "Analytics"

    /**
     * BaseController gives every controller OTHER unless it overrides flowName.
     */
    enum class FLOW {
        TIP_AND_RATE,
        OTHER
    }

    enum class ACTION {
        PHONE,
        BACK,
        CLOSE
    }

    fun logScreen(flow: FLOW, screenName: String, className: String) {
        Log.i(TAG, "screen $screenName ($className) in $flow")
    }

    fun logAction(screenName: String?, action: String) {
        Log.i(TAG, "action $action on ${screenName ?: "-"}")
    }

    fun logTip(amount: BigDecimal) {
        Log.i(TAG, "tip $amount")
    }
}

package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.services.AnalyticsController

/**
 * A view model that reports its screen to analytics when the screen starts.
 */
interface AnalyticsScreenReporter {
    var className: String
    val flowName: () -> AnalyticsController.FLOW
    val screenName: () -> String
}

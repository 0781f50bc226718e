/*
 * Provides the TIP_AND_RATE analytics flow as a function that takes no arguments.
 */
package com.ralvirex.premiumapp3.viewmodels.tipandrate

import com.ralvirex.premiumapp3.services.AnalyticsController

internal object TipAndRateDialogFlowName : () -> AnalyticsController.FLOW {
    override fun invoke() = AnalyticsController.FLOW.TIP_AND_RATE
}

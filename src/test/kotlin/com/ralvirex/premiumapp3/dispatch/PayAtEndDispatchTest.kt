/*
 * Checks PayAtEndClickListener and PayAtEndObserver, each built from a PayAtEndFragment and a
 * selector, and checks that they route a click or a payment event to one handler on that fragment.
 */
package com.ralvirex.premiumapp3.dispatch

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvirex.premiumapp3.ui.fragments.PayAtEndClickListener
import com.ralvirex.premiumapp3.ui.fragments.PayAtEndFragment
import com.ralvirex.premiumapp3.ui.fragments.PayAtEndObserver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class PayAtEndDispatchTest {
    /**
     * One view serves every click; only the selector picks the handler.
     */
    private val view = View(ApplicationProvider.getApplicationContext())

    @Test
    fun clicksReachTheirHandlers() = assertRoutes(
        routes(
            "onPayNowClick", "onPayWithCardClick", "onPayWithCashClick", "onChangePaymentClick", "onAddTipClick",
            "onRemoveTipClick", "onRetryClick", "onSkipClick", "onCloseClick", "onBackClick"
        )
    ) { PayAtEndFragment().also { f -> PayAtEndClickListener(f, it).onClick(view) }.calls }

    @Test
    fun paymentEventsReachTheirHandlers() = assertRoutes(routes("onPaymentCompleted", "onPaymentCancelled")) {
        // The observer receives Unit. Selectors 0 and 1 name their own handlers, and the extra
        // selectors 2 and -1 from routes must fall to onPaymentCancelled.
        PayAtEndFragment().also { f -> PayAtEndObserver(f, it).onChanged(Unit) }.calls
    }
}

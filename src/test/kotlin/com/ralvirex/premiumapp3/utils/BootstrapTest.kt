/*
 * Tests Bootstrap's named scopes. After each test, stopKoin runs and the server property is
 * cleared, so the next test starts without either. The first test counts onScopeChange listener
 * calls across getScope, close and listener.close. The second points feed requests at a local
 * socket that reads and never answers, makes TipAndRateController send a tip, and checks that
 * closing its scope drops the connection and unregisters the callback.
 */
package com.ralvirex.premiumapp3.utils

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvirex.premiumapp3.feed.FeedRequest
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.services.TipAndRateController
import java.math.BigDecimal
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

@RunWith(AndroidJUnit4::class)
class BootstrapTest {
    @After
    fun stop() {
        stopKoin()
        System.clearProperty(FeedRequest.SERVER_PROPERTY)
    }

    @Test
    fun getScopeReusesALiveScopeAndRunsListenersOnlyWhenItCreatesOne() {
        var created = 0
        val listener = Bootstrap.onScopeChange(Bootstrap.REBOOK_SCOPE) { created++ }
        val scope = Bootstrap.getScope(Bootstrap.REBOOK_SCOPE)
        assertSame(scope, Bootstrap.getScope(Bootstrap.REBOOK_SCOPE))
        // Two getScope calls but one creation: created is 1 because the second call reused the
        // live scope.
        assertEquals(1, created)

        Bootstrap.close(Bootstrap.REBOOK_SCOPE)
        assertNotSame(scope, Bootstrap.getScope(Bootstrap.REBOOK_SCOPE))
        // close ended the scope, so the next getScope built a new one and the count went to 2.
        assertEquals(2, created)

        listener.close()
        Bootstrap.close(Bootstrap.REBOOK_SCOPE)
        Bootstrap.getScope(Bootstrap.REBOOK_SCOPE)
        // The listener was closed before this creation, so the count stays at 2.
        assertEquals(2, created)
    }

    @Test
    fun closingTheTipAndRateScopeCancelsTheControllersPendingWork() {
        // A server that takes the tip request and never answers.
        val silentServer = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        val requestTaken = CountDownLatch(1)
        val requestDropped = CountDownLatch(1)
        // Reading the first byte proves a request arrived. readBytes then blocks until end of
        // stream, which comes only when the client side closes the connection, so requestDropped
        // counts down only once the request is abandoned.
        thread {
            silentServer.accept().use { socket ->
                if (socket.getInputStream().read() >= 0) requestTaken.countDown()
                socket.getInputStream().readBytes()
                requestDropped.countDown()
            }
        }
        // Set before the controller is created, and cleared again in stop.
        System.setProperty(FeedRequest.SERVER_PROPERTY, "http://localhost:${silentServer.localPort}")

        val controller = Bootstrap.get<TipAndRateController>(Bootstrap.TIP_AND_RATE_SCOPE)
        // The callback is registered as soon as the controller is taken from the scope.
        assertTrue(controller.isCallbackRegistered)
        val booking = BookingContent(
            bookingId = 7, bookingStatus = BookingStatus.Completed, utcPickupDate = Date(), isTippable = true,
            maximumAllowedTip = BigDecimal.TEN, currency = "GBP",
        )
        runBlocking {
            // join makes the booking content set before the custom tip of 1 is applied; 1 is
            // within the booking's maximum of 10.
            controller.setBookingContent(booking).join()
            controller.setCustomTip(BigDecimal.ONE)
        }
        controller.tipBooking()
        // tipBooking is not awaited, so the test waits up to 5 seconds for the server to read the
        // request.
        assertTrue(requestTaken.await(5, TimeUnit.SECONDS))

        Bootstrap.close(Bootstrap.TIP_AND_RATE_SCOPE)
        // The server never answers, so this latch only opens if closing the scope ends the pending
        // request within 2 seconds.
        assertTrue(requestDropped.await(2, TimeUnit.SECONDS))
        assertTrue(!controller.isCallbackRegistered)
        silentServer.close()
    }
}

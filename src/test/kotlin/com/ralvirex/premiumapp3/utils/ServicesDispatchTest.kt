package com.ralvirex.premiumapp3.utils

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvirex.premiumapp3.services.PresentationCallback
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ServiceRunnable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The services' Java dispatchers reach ServiceController and PresentationController.
 */
@RunWith(AndroidJUnit4::class)
class ServicesDispatchTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun serviceRunnableRunsNowOrAfterQueuedWork() {
        val order = mutableListOf<String>()
        android.os.Handler(Looper.getMainLooper()).post { order += "queued" }
        ServiceRunnable({ order += "now" }, 0).run()
        ServiceRunnable({ order += "after queued" }, 1).run()
        ServiceRunnable({ order += "default" }, 7).run()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("now", "queued", "after queued", "default"), order)
    }

    @Test
    fun presentationCallbackCancelKindsReachTheirHandlers() {
        val presentationController = PresentationController()
        PresentationCallback(presentationController, 3, 0).onCanceled()
        PresentationCallback(presentationController, 4, 1).onCanceled()
        PresentationCallback(presentationController, 5, 9).onCanceled()
        assertEquals(
            listOf("task 3 cancelled", "retry 4 cancelled", "retry 5 cancelled"),
            ShadowLog.getLogsForTag("PresentationController").map { it.msg.substringBefore(" on ") }
        )
    }
}

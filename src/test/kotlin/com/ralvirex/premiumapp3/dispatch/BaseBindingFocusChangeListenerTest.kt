/*
 * Checks that BaseBindingFocusChangeListener sends every selector other than 0 and 1 to the flight
 * search focus handler. A fresh SelectFlightPickupFragment for each selector records exactly which
 * handler was reached.
 */
package com.ralvirex.premiumapp3.dispatch

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvirex.premiumapp3.ui.fragments.BaseBindingFocusChangeListener
import com.ralvirex.premiumapp3.ui.fragments.SelectFlightPickupFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Selectors 0 and 1 (the current-location screen) are tested with the real screen. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class BaseBindingFocusChangeListenerTest {
    /**
     * Both an unused positive selector and a negative one must fall through to the same handler as
     * 2.
     */
    @Test
    fun otherSelectorsReachTheFlightSearch() = listOf(2, 99, -1).forEach { selector ->
        val fragment = SelectFlightPickupFragment()
        BaseBindingFocusChangeListener(fragment, selector).onFocusChange(View(ApplicationProvider.getApplicationContext()), true)
        assertEquals("selector $selector", listOf("onFlightSearchFocusChange"), fragment.calls)
    }
}

/*
 * Checks that PresentationCallback.perform moves a SideSheetBehavior to the state it was built
 * with and returns true. Both directions are run, expanded to hidden and hidden to expanded, so a
 * state that was already set cannot pass the check.
 */
package com.ralvirex.premiumapp3.dispatch

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.sidesheet.SideSheetBehavior
import com.ralvirex.premiumapp3.services.PresentationCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The cancel callbacks reach PresentationController, which is tested with the controller. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class PresentationCallbackTest {
    @Test
    fun performSetsTheSideSheetToTheIndexedState() =
        listOf(SideSheetBehavior.STATE_EXPANDED to SideSheetBehavior.STATE_HIDDEN, SideSheetBehavior.STATE_HIDDEN to SideSheetBehavior.STATE_EXPANDED)
            .forEach { (from, to) ->
                val behavior = SideSheetBehavior<View>().apply { state = from }
                // The view is created fresh and the second argument is null; only the return value
                // and the resulting state are asserted.
                assertTrue(PresentationCallback(behavior, to, 0).perform(View(ApplicationProvider.getApplicationContext()), null))
                assertEquals(to, behavior.state)
            }
}

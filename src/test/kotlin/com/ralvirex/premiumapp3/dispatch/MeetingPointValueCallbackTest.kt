/*
 * Checks that MeetingPointValueCallback answers getValue with the fragment's primary or secondary
 * colour, chosen by its selector, and that it asks the fragment through exactly one getter.
 */
package com.ralvirex.premiumapp3.dispatch

import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.airbnb.lottie.value.LottieFrameInfo
import com.ralvirex.premiumapp3.ui.fragments.MeetingPointFragment
import com.ralvirex.premiumapp3.ui.fragments.MeetingPointValueCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class MeetingPointValueCallbackTest {
    @Test
    fun everySelectorAnswersWithItsColour() =
        routes("getPrimaryColourValue", "getSecondaryColourValue").forEach { (selector, name) ->
            val fragment = MeetingPointFragment().apply { primaryColour = 1; secondaryColour = 2 }
            // Colours 1 and 2 are set so the returned value shows which getter answered: selector
            // 0 expects 1, while 1 and the extra selectors 2 and -1 from routes expect 2.
            val colour = MeetingPointValueCallback(fragment, selector).getValue(LottieFrameInfo<Int>())
            assertEquals("selector $selector", listOf(name), fragment.calls)
            assertEquals("selector $selector", if (selector == 0) 1 else 2, colour)
        }
}

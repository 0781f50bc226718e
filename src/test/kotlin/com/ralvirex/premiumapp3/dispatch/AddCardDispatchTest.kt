/*
 * Checks that the add-card dispatcher classes send each selector to its own AddCardFragment
 * handler. They run under a plain Application, so the app itself never starts. Each selector gets
 * a fresh fragment, and the result is the list of calls that fragment recorded. The editor-action
 * dispatcher is checked differently: every selector, including out-of-range ones, must pass the
 * action to the given callback and return the callback's answer unchanged.
 */
package com.ralvirex.premiumapp3.dispatch

import android.animation.ValueAnimator
import android.app.Application
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardAnimatorUpdateListener
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardClickListener
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardEditorActionListener
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class AddCardDispatchTest {
    /**
     * The view and the animator only serve as event arguments; their state is never checked.
     */
    private val textView = TextView(ApplicationProvider.getApplicationContext())
    private val animator = ValueAnimator.ofFloat(0f, 1f)

    /**
     * There are eight animation handlers, one for each selector passed in.
     */
    @Test
    fun animatorUpdatesReachTheirHandlers() = assertRoutes(
        routes(
            "onCardNumberAnimationUpdate", "onExpiryAnimationUpdate", "onCvvAnimationUpdate", "onNameAnimationUpdate",
            "onPostcodeAnimationUpdate", "onAddressAnimationUpdate", "onCardFlipAnimationUpdate",
            "onCardFlipBackAnimationUpdate"
        )
    ) { AddCardFragment().also { f -> AddCardAnimatorUpdateListener(f, it).onAnimationUpdate(animator) }.calls }

    @Test
    fun clicksReachTheirHandlers() = assertRoutes(routes("onSaveClick", "onScanCardClick", "onBackClick")) {
        // Uses the same fresh-fragment-per-selector pattern with the three click handlers.
        AddCardFragment().also { f -> AddCardClickListener(f, it).onClick(textView) }.calls
    }

    /** Every field's handler hands the action to the callback and answers with its result. */
    @Test
    fun editorActionsReachTheCallback() = (-1..9).forEach { selector ->
        val seen = mutableListOf<Any?>()
        // Records every argument and answers true only for DONE, so the listener's result shows
        // whether the callback's answer came through.
        val listener = AddCardEditorActionListener({ v: TextView, id: Int, e: KeyEvent? ->
            seen.addAll(listOf(v, id, e))
            id == EditorInfo.IME_ACTION_DONE
        }, selector)
        // DONE must give true and NEXT must give false, for every selector from -1 to 9.
        assertTrue(listener.onEditorAction(textView, EditorInfo.IME_ACTION_DONE, null))
        assertFalse(listener.onEditorAction(textView, EditorInfo.IME_ACTION_NEXT, null))
        // Both calls must pass the same view, their own action id and a null event, in the order
        // they were made.
        assertEquals(listOf(textView, EditorInfo.IME_ACTION_DONE, null, textView, EditorInfo.IME_ACTION_NEXT, null), seen)
    }
}

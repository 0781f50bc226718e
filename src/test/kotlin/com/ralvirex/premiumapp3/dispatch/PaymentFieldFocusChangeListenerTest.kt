/*
 * Checks PaymentFieldFocusChangeListener, which takes a target and a selector and passes focus
 * changes on to one handler of that target. The routing test builds a fresh target for each
 * selector and compares the one name it records. Selector 3 takes an array of fields rather than a
 * single target, so it is removed from the routes. It is tested on its own through the keyboard
 * visibility that Robolectric's InputMethodManager shadow reports.
 */
package com.ralvirex.premiumapp3.dispatch

import android.app.Application
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.judopay.judokit.android.ui.editcard.EditCardFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.PaymentFieldFocusChangeListener
import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.TelephoneFragment
import com.stripe.android.view.CardFormView
import com.stripe.android.view.CardNumberEditText
import com.stripe.android.view.CountryTextInputLayout
import com.stripe.android.view.CvcEditText
import com.stripe.android.view.ExpiryDateEditText
import com.stripe.android.view.StripeEditText
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class PaymentFieldFocusChangeListenerTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val view = View(context)

    /**
     * Every routed selector is sent a gain of focus on an unrelated view.
     */
    private fun focus(target: Any, selector: Int) = PaymentFieldFocusChangeListener(target, selector).onFocusChange(view, true)

    /**
     * Subtracting 3 drops that key from the map built by routes; the "-" entry only keeps the
     * later names at their indexes. Selectors 10, 11 and -1 all reach the else branch and must
     * record "b".
     */
    @Test
    fun everySelectorReachesItsHandler() = assertRoutes(
        routes("onCardFieldFocusChange", "onInputFocusChange", "onPhoneNumberFocusChange", "-", "e", "e", "d", "d", "c", "c", "b") - 3
    ) { selector ->
        when (selector) {
            0 -> AddCardFragment().also { focus(it, selector) }.calls
            1 -> LoginPageFragment().also { focus(it, selector) }.calls
            2 -> TelephoneFragment().also { focus(it, selector) }.calls
            4 -> EditCardFragment().also { focus(it, selector) }.calls
            5 -> CardFormView().also { focus(it, selector) }.calls
            6 -> CardNumberEditText().also { focus(it, selector) }.calls
            7 -> CountryTextInputLayout().also { focus(it, selector) }.calls
            8 -> CvcEditText().also { focus(it, selector) }.calls
            9 -> ExpiryDateEditText().also { focus(it, selector) }.calls
            else -> StripeEditText().also { focus(it, selector) }.calls
        }
    }

    /** Selector 3 hides the keyboard unless one of its fields has focus. */
    @Test
    fun dateFieldsHideTheKeyboardWhenNoneHasFocus() {
        // The shadow is taken before showSoftInput, so the same object reports the keyboard's
        // visibility after each listener call.
        val keyboard = shadowOf(context.getSystemService(InputMethodManager::class.java))
        context.getSystemService(InputMethodManager::class.java).showSoftInput(view, 0)
        // requestFocus must succeed; otherwise the first call would find no focused field and
        // would not exercise the keep-open case.
        val focused = EditText(context).apply { assertTrue(requestFocus()) }

        // A loss of focus while a field in the array holds focus leaves the keyboard showing.
        PaymentFieldFocusChangeListener(arrayOf(EditText(context), focused), 3).onFocusChange(view, false)
        assertTrue(keyboard.isSoftInputVisible)

        // With no focused field in the array, the same loss of focus hides the keyboard, even
        // though the focused field still holds focus outside it.
        PaymentFieldFocusChangeListener(arrayOf(EditText(context)), 3).onFocusChange(view, false)
        assertFalse(keyboard.isSoftInputVisible)
    }
}

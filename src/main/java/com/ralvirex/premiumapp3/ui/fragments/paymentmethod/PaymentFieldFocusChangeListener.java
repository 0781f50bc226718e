/*
 * Multiplexes focus-change handling for card-entry and registration screens, including views from
 * the Stripe and Judopay libraries, through one listener type. The untyped target must match the
 * selector at runtime: a fragment for 0 to 2, an EditText array for 3, and a library view or
 * fragment for 4 and above. Every case casts target and calls a static handler, except case 3,
 * which does its work inline.
 */
package com.ralvirex.premiumapp3.ui.fragments.paymentmethod;

import android.view.View;
import android.widget.EditText;

import com.ralvirex.premiumapp3.ui.fragments.registration.LoginPageFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.TelephoneFragment;
import com.judopay.judokit.android.ui.editcard.EditCardFragment;
import com.stripe.android.view.CardFormView;
import com.stripe.android.view.CardNumberEditText;
import com.stripe.android.view.CountryTextInputLayout;
import com.stripe.android.view.CvcEditText;
import com.stripe.android.view.ExpiryDateEditText;
import com.stripe.android.view.StripeEditText;

public final class PaymentFieldFocusChangeListener implements View.OnFocusChangeListener {
    public final int selector;
    /**
     * Untyped so one class can serve fragments, views and arrays; a mismatch between target and
     * selector fails with ClassCastException when focus changes.
     */
    public final Object target;

    public PaymentFieldFocusChangeListener(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (selector) {
            case 0:
                AddCardFragment.onCardFieldFocusChange((AddCardFragment) target, view, hasFocus);
                return;
            case 1:
                LoginPageFragment.onInputFocusChange((LoginPageFragment) target, view, hasFocus);
                return;
            case 2:
                TelephoneFragment.onPhoneNumberFocusChange((TelephoneFragment) target, view, hasFocus);
                return;
            case 3:
                // Ignores hasFocus: if any EditText in the group still holds focus, focus has only
                // moved within the group and the keyboard stays open.
                for (EditText editText : (EditText[]) target) if (editText.hasFocus()) return;
                // Runs only when no field in the group has focus, and hides the soft keyboard
                // using the window token of the view whose focus changed.
                view.getContext().getSystemService(android.view.inputmethod.InputMethodManager.class).hideSoftInputFromWindow(view.getWindowToken(), 0);
                return;
            case 4:
                // Cases 4 to 10 pass the event to library classes; the selector only decides which
                // cast and static call apply.
                EditCardFragment.e((EditCardFragment) target, view, hasFocus);
                return;
            case 5:
                CardFormView.e((CardFormView) target, view, hasFocus);
                return;
            case 6:
                CardNumberEditText.d((CardNumberEditText) target, view, hasFocus);
                return;
            case 7:
                CountryTextInputLayout.d((CountryTextInputLayout) target, view, hasFocus);
                return;
            case 8:
                CvcEditText.c((CvcEditText) target, view, hasFocus);
                return;
            case 9:
                ExpiryDateEditText.c((ExpiryDateEditText) target, view, hasFocus);
                return;
            // Selector 10 and any unknown value treat target as a StripeEditText.
            default:
                StripeEditText.b((StripeEditText) target, view, hasFocus);
                return;
        }
    }
}

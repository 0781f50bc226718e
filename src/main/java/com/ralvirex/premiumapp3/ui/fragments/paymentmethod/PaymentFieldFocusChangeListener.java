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

/**
 * Shared focus dispatcher for app fragments and library input views. The target is untyped, so it
 * must be exactly the type the chosen case casts to, or ClassCastException is thrown on the first
 * focus change.
 */
public final class PaymentFieldFocusChangeListener implements View.OnFocusChangeListener {
    public final int selector;
    public final Object target;

    public PaymentFieldFocusChangeListener(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        int i = this.selector;
        Object obj = this.target;
        switch (i) {
            case 0:
                AddCardFragment.onCardFieldFocusChange((AddCardFragment) obj, view, z);
                return;
            case 1:
                LoginPageFragment.onInputFocusChange((LoginPageFragment) obj, view, z);
                return;
            case 2:
                TelephoneFragment.onPhoneNumberFocusChange((TelephoneFragment) obj, view, z);
                return;
            // Unlike the other cases, this target is an EditText array rather than a single view.
            case 3:
                for (EditText editText : (EditText[]) obj) if (editText.hasFocus()) return;
                view.getContext().getSystemService(android.view.inputmethod.InputMethodManager.class).hideSoftInputFromWindow(view.getWindowToken(), 0);
                return;
            case 4:
                EditCardFragment.e((EditCardFragment) obj, view, z);
                return;
            case 5:
                CardFormView.e((CardFormView) obj, view, z);
                return;
            case 6:
                CardNumberEditText.d((CardNumberEditText) obj, view, z);
                return;
            case 7:
                CountryTextInputLayout.d((CountryTextInputLayout) obj, view, z);
                return;
            case 8:
                CvcEditText.c((CvcEditText) obj, view, z);
                return;
            case 9:
                ExpiryDateEditText.c((ExpiryDateEditText) obj, view, z);
                return;
            // Selector 10 and any unlisted value expect a StripeEditText target.
            default:
                StripeEditText.b((StripeEditText) obj, view, z);
                return;
        }
    }
}

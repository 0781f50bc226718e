/*
 * Routes view clicks from many screens through one listener class: kind picks the target handler,
 * and owner and argument are cast to the types that handler needs before the clicked view is
 * passed along. The pair is fixed at construction, so each instance serves a single handler, and a
 * kind built with the wrong object types fails with ClassCastException only when the click
 * arrives.
 */
package com.ralvirex.premiumapp3.services.registration;

import android.app.Dialog;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvirex.premiumapp3.databinding.AddCardScreenBinding;
import com.ralvirex.premiumapp3.databinding.PasswordBinding;
import com.ralvirex.premiumapp3.databinding.PasswordLoginBinding;
import com.ralvirex.premiumapp3.ui.dialogs.CameraBottomSheetDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.PasswordLoginFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.SetPasswordFragment;
import com.google.android.material.snackbar.Snackbar;
import com.judopay.judokit.android.ui.editcard.adapter.ColorPickerItem;
import com.judopay.judokit.android.ui.editcard.adapter.ColorPickerViewHolder;
import com.judopay.judokit.android.ui.paymentmethods.adapter.model.IdealBankItem;
import com.judopay.judokit.android.ui.paymentmethods.adapter.viewholder.IdealBankItemViewHolder;
import com.stripe.android.stripe3ds2.views.ChallengeActivity;
import com.stripe.android.stripe3ds2.views.ThreeDS2Button;
import com.stripe.android.view.AddPaymentMethodListAdapter;
import com.stripe.android.view.PaymentMethodsAdapter;
import com.stripe.android.view.ShippingMethodAdapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RegistrationClickListener implements View.OnClickListener {
    /**
     * Selects the handler; values 0 to 10 each have a case and any other value falls to the
     * shipping-method adapter.
     */
    public final int kind;
    public final Object owner;
    public final Object argument;

    public RegistrationClickListener(Object owner, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AppleRegisterController.onDialogButtonClick((AppleRegisterController) owner, (Dialog) argument, view);
                return;
            case 1:
                CameraBottomSheetDialogFragment.onAppClick((CameraBottomSheetDialogFragment) owner, (ResolveInfo) argument, view);
                return;
            case 2:
                AddCardFragment.onAddCardClick((AddCardFragment) owner, (AddCardScreenBinding) argument, view);
                return;
            case 3:
                PasswordLoginFragment.onLoginClick((PasswordLoginFragment) owner, (PasswordLoginBinding) argument, view);
                return;
            case 4:
                // Unlike cases 2 and 3, owner here holds the binding and argument the fragment, so
                // the constructor must be called with them in that order.
                SetPasswordFragment.onSetPasswordClick((PasswordBinding) owner, (SetPasswordFragment) argument, view);
                return;
            case 5:
                ((View.OnClickListener) argument).onClick(view);
                ((Snackbar) owner).dismiss();
                return;
            case 6:
                // Cases 6 and 7 take a Kotlin function, not an object, as owner, together with the
                // bound item.
                ColorPickerViewHolder.a((Function1) owner, (ColorPickerItem) argument, view);
                return;
            case 7:
                IdealBankItemViewHolder.a((Function2) owner, (IdealBankItem) argument, view);
                return;
            case 8:
                // Here owner is the button and argument the activity, the reverse of the fragment
                // cases above.
                ChallengeActivity.h((ThreeDS2Button) owner, (ChallengeActivity) argument, view);
                return;
            case 9:
                // Cases 9 and 10 hand over the generic RecyclerView holder, while the default case
                // casts to the shipping adapter's own holder type.
                AddPaymentMethodListAdapter.a((AddPaymentMethodListAdapter) owner, (RecyclerView.ViewHolder) argument, view);
                return;
            case 10:
                PaymentMethodsAdapter.b((PaymentMethodsAdapter) owner, (RecyclerView.ViewHolder) argument, view);
                return;
            default:
                ShippingMethodAdapter.a((ShippingMethodAdapter) owner, (ShippingMethodAdapter.ShippingMethodViewHolder) argument, view);
                return;
        }
    }
}

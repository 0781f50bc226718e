/*
 * Checks that RegistrationClickListener, built from an owner, an argument and a kind, routes a
 * click to one handler. Kinds 0 to 4 and 8 to 11 build an app or library object that records the
 * name of the method run. Kinds 5 to 7 are given a listener or lambda plus a value, and what
 * reaches them is written to a local list. The expected names run from 0 to 11, and routes maps 12
 * and -1 to the last one.
 */
package com.ralvirex.premiumapp3.dispatch

import android.app.Application
import android.app.Dialog
import android.content.pm.ResolveInfo
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.snackbar.Snackbar
import com.judopay.judokit.android.ui.editcard.adapter.ColorPickerItem
import com.judopay.judokit.android.ui.paymentmethods.adapter.model.IdealBankItem
import com.ralvirex.premiumapp3.databinding.AddCardScreenBinding
import com.ralvirex.premiumapp3.databinding.PasswordBinding
import com.ralvirex.premiumapp3.databinding.PasswordLoginBinding
import com.ralvirex.premiumapp3.services.registration.AppleRegisterController
import com.ralvirex.premiumapp3.services.registration.RegistrationClickListener
import com.ralvirex.premiumapp3.ui.dialogs.CameraBottomSheetDialogFragment
import com.ralvirex.premiumapp3.ui.fragments.paymentmethod.AddCardFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.PasswordLoginFragment
import com.ralvirex.premiumapp3.ui.fragments.registration.SetPasswordFragment
import com.stripe.android.stripe3ds2.views.ChallengeActivity
import com.stripe.android.stripe3ds2.views.ThreeDS2Button
import com.stripe.android.view.AddPaymentMethodListAdapter
import com.stripe.android.view.PaymentMethodsAdapter
import com.stripe.android.view.ShippingMethodAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class RegistrationClickListenerTest {
    /**
     * Snackbar.make in kind 5 builds Material views, which need an AppCompat-based theme on their
     * context; the Material 3 theme supplies it.
     */
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(), com.google.android.material.R.style.Theme_Material3_DayNight_NoActionBar
    )
    private val view = View(context)

    private fun click(owner: Any, argument: Any, kind: Int) = RegistrationClickListener(owner, argument, kind).onClick(view)

    /** Kinds 5 to 7 hand on to a listener or function, which records here what it was given. */
    @Test
    fun everyKindReachesItsHandler() = assertRoutes(
        routes(
            "onDialogButtonClick", "onAppClick", "onAddCardClick", "onLoginClick", "onSetPasswordClick",
            "action listener", "colour item", "PICK_CARD bank item", "h", "a", "b", "a"
        )
    ) { kind ->
        val calls = mutableListOf<String>()
        // The local calls list is filled only by kinds 5 to 7; the other kinds return the calls of
        // the object they built.
        when (kind) {
            0 -> AppleRegisterController().also { click(it, Dialog(context), kind) }.calls
            1 -> CameraBottomSheetDialogFragment().also { click(it, ResolveInfo(), kind) }.calls
            2 -> AddCardFragment().also { click(it, AddCardScreenBinding(), kind) }.calls
            3 -> PasswordLoginFragment().also { click(it, PasswordLoginBinding(), kind) }.calls
            // Kind 4 is the only one with owner and argument swapped: the binding is the owner and
            // the fragment is the argument.
            4 -> SetPasswordFragment().also { click(PasswordBinding(), it, kind) }.calls
            5 -> calls.also {
                // The snackbar's text is empty and its parent is a bare FrameLayout; the only
                // requirement is that the listener passed as argument gets run.
                click(Snackbar.make(FrameLayout(context), "", Snackbar.LENGTH_SHORT), View.OnClickListener { calls += "action listener" }, kind)
            }
            6 -> calls.also {
                val item = ColorPickerItem()
                // The lambda records "colour item" only when it receives the very same item
                // instance; any other value is recorded as its string form, so a wrong argument
                // shows up in the failure message.
                click({ x: Any? -> calls += if (x === item) "colour item" else "$x" }, item, kind)
            }
            7 -> calls.also {
                val item = IdealBankItem()
                // Expected "PICK_CARD bank item": the first lambda argument must print as
                // PICK_CARD, and the second must be the same item instance.
                click({ action: Any?, x: Any? -> calls += "$action " + if (x === item) "bank item" else "$x" }, item, kind)
            }
            8 -> ThreeDS2Button().also { click(it, ChallengeActivity(), kind) }.calls
            // An anonymous ViewHolder over the shared view is enough for kinds 9 and 10.
            9 -> AddPaymentMethodListAdapter().also { click(it, object : RecyclerView.ViewHolder(view) {}, kind) }.calls
            // Kinds 11, 12 and -1 fall to the next branch and must record "a".
            10 -> PaymentMethodsAdapter().also { click(it, object : RecyclerView.ViewHolder(view) {}, kind) }.calls
            else -> ShippingMethodAdapter().also { click(it, ShippingMethodAdapter.ShippingMethodViewHolder(), kind) }.calls
        }
    }
}

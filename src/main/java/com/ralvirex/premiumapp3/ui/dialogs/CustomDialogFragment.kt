package com.ralvirex.premiumapp3.ui.dialogs

import androidx.fragment.app.DialogFragment
import com.ralvirex.premiumapp3.viewmodels.BaseViewModel
import org.koin.core.component.KoinComponent
import java.io.Serializable

/**
 * A dialog screen. PresentationController shows it only when [setupAttributes] accepts the event
 * it was opened for.
 */
abstract class CustomDialogFragment : DialogFragment(), KoinComponent {

    abstract fun getFragmentTag(): String

    abstract val viewModel: BaseViewModel

    abstract fun setupAttributes(event: Serializable?): Boolean

    fun hideDialog() {
        dialog?.hide()
    }
}

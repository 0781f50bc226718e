/*
 * Holds two reusable composable lambdas. One draws a placeholder from the
 * add_favourite_placeholder string resource. The other renders a CardTextField with fixed text and
 * two empty callbacks.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import com.ralvirex.premiumapp3.R

object ComposableSingletonsCardTextFieldKt {
    internal val placeholder: @Composable (() -> Unit) = {
        TextFieldPlaceholder(
            stringResource(R.string.add_favourite_placeholder)
        )
    }

    internal val sampleField: @Composable (() -> Unit) = {
        CardTextField(
            TextFieldValue("Hello there"),
            {},
            {}
        )
    }
}

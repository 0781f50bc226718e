/*
 * Wraps the view-based LoadingButton in Compose through AndroidView. The factory builds the view
 * once with fixed elevation and radius, and each update pushes the latest state and text.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.ralvirex.premiumapp3.ui.controls.LoadingButton

@Composable
fun LoadingButton(
    state: LoadingButton.State,
    text: String?,
    modifier: Modifier,
    onClickListener: () -> Unit = {},
) {
    AndroidView(
        factory = { context ->
            LoadingButton(context).apply {
                setState(state)
                setCardElevation(5f)
                setRadius(30f)
                setOnClickListener { onClickListener() }
            }
        },

        modifier = modifier,

        update = { btn ->
            btn.setState(state)
            text?.run {
                // A null text leaves the button's previous text in place rather than clearing it.
                btn.setText(this)
            }
        }
    )
}

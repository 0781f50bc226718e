/*
 * Draws a 60 dp high Material 3 button filled with the theme's primary color and labelled in
 * onPrimary, with its elevation read from a dimension resource; the caller supplies the text, the
 * click handler and a required modifier.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.ralvirex.premiumapp3.R

@Composable
fun PrimaryActionButton(
    enabled: Boolean = true,
    text: String,
    modifier: Modifier,
    onClick: () -> Unit,
) {

    // ButtonColors takes container, content, disabled container and disabled content in that
    // order, so a disabled button keeps the same primary colors as an enabled one.
    Button(
        modifier = modifier.height(60.dp),

        onClick = onClick,

        shape = MaterialTheme.shapes.small,

        colors = ButtonColors(
            MaterialTheme.colorScheme.primary,
            MaterialTheme.colorScheme.onPrimary,
            MaterialTheme.colorScheme.primary,
            MaterialTheme.colorScheme.onPrimary,
        ),
        elevation = ButtonDefaults.buttonElevation(dimensionResource(id = R.dimen.card_elevation_5)),

        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 12.dp),

        enabled = enabled,

        ) {

        // The explicit color in the style takes precedence over the button's content color, so the
        // label stays onPrimary whether or not the button is enabled.
        Text(
            text = text,
            style = MaterialTheme.typography.labelMedium.copy(
                color = MaterialTheme.colorScheme.onPrimary
            ),
        )
    }
}

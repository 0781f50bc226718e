/*
 * Draws a Material 3 button with a fixed 60 dp height. All its colours come from one ButtonColours
 * value: four fill the button's ButtonColors, and the fifth colours the label text.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.ralvirex.premiumapp3.R

@Composable
fun ActionButton(
    enabled: Boolean = true,
    text: String,
    modifier: Modifier,
    colours: ButtonColours,
    onClick: () -> Unit
) {

    val buttonColours = ButtonColors(
        containerColor = colours.container,
        contentColor = colours.content,
        disabledContainerColor = colours.disabledContainer,
        disabledContentColor = colours.disabledContent
    )

    val contentPaddingValues = PaddingValues(horizontal = 24.dp, vertical = 12.dp)

    // Because the caller's modifier comes first, a height set there takes precedence over the 60
    // dp applied after it.
    Button(
        onClick = { onClick() },
        modifier =
            modifier
                .height(60.dp),
        enabled = enabled,
        shape = MaterialTheme.shapes.small,
        colors = buttonColours,
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = dimensionResource(id = R.dimen.card_elevation_5),
        ),
        contentPadding = contentPaddingValues
    ) {
        // An explicit colour here overrides the content colour the button supplies, so the label
        // keeps colours.text even when enabled is false.
        Text(
            text = text,
            color = colours.text,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

/*
 * Builds the Material 3 light theme for Compose screens from the app's colour resources, and keeps
 * two fixed colours for overlays.
 */
package com.ralvirex.premiumapp3.composable.theming

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.ralvirex.premiumapp3.R

/**
 * Colours the app's own resources give. Text in plain Material buttons takes the body colour, so
 * it stays readable on the app's transparent buttons.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Read once so that onSurface and the labelLarge text style get the same colour.
    val textBody = colorResource(R.color.text_body)
    // Scheme slots not set here, such as tertiary or error, keep the light scheme's defaults.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = colorResource(R.color.primary),
            onPrimary = colorResource(R.color.on_primary),
            secondary = colorResource(R.color.secondary),
            onSecondary = colorResource(R.color.secondary_contrast),
            background = colorResource(R.color.background),
            surface = colorResource(R.color.card_background),
            onSurface = textBody,
        ),
        typography = Typography().let { it.copy(labelLarge = it.labelLarge.copy(color = textBody)) },
        content = content
    )
}

object AppColours {
    /**
     * Black with alpha 0x99, which is 153 of 255, or about 60% opaque.
     */
    val backgroundDimmer = Color(0x99000000)
    val transient = Color.Transparent
}

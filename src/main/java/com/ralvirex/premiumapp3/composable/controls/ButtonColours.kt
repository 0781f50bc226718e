/*
 * Holds the five colours ActionButton needs, including a separate label colour.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.ui.graphics.Color

data class ButtonColours(
    val container: Color,
    val content: Color,
    val disabledContainer: Color,
    val disabledContent: Color,
    val text: Color,
)

/*
 * Draws a flat Material 3 card in a shape and colour the caller picks, sends taps to onClick and
 * lays the caller's content out in a padded, centred column.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A flat card in exactly [backgroundColor]: no elevation, so no tonal tint. Its content sits
 * [borderWidth] in from the edge. Every card takes clicks; [enabled] ones show a ripple.
 */
@Composable
fun CardWithoutTonalElevation(
    modifier: Modifier,
    shape: Shape,
    backgroundColor: Color,
    borderWidth: Dp,
    enabled: Boolean,
    onClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit = ComposableSingletonsCardWithoutTonalElevationKt.emptyContent,
) {
    // The click handling is chained after the caller's modifier, so its touch area is what remains
    // inside any padding the caller set. The remembered interaction source keeps press state
    // across recompositions.
    Card(
        modifier = modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = if (enabled) ripple() else null,
            onClick = onClick
        ),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = backgroundColor),
        elevation = CardDefaults.cardElevation(0.dp),
    ) {
        // Padding by borderWidth on every side leaves a band of backgroundColor around the
        // content; for example, 4.dp gives a 4 dp rim.
        Column(
            modifier = Modifier.padding(borderWidth),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content
        )
    }
}

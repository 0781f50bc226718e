/*
 * Adds an animated loading shimmer as a background modifier. An infinite transition drives a
 * fraction from 0 to 1, which slides a three-color gradient band across the element. The element's
 * width, reported by onGloballyPositioned into remembered state, sets how far the band travels.
 * Until the first layout report the width is 0, so the first frames sweep only over the band's own
 * span.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ralvirex.premiumapp3.R

fun Modifier.shimmerBackground(
    shape: Shape = RectangleShape,
    durationMillis: Int = 1500
): Modifier {
    // composed gives each element that uses this modifier its own remembered width and transition.
    return composed {
        // Held in dp and written after each layout; the state change recomposes, so the offset
        // picks up the new width.
        var componentWidth by remember { mutableStateOf(0.dp) }

        val density = LocalDensity.current

        val transition = rememberInfiniteTransition(label = "shim")
        // Rises linearly from 0 to 1 over durationMillis, then jumps straight back to 0 because of
        // Restart.
        val fraction by transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = durationMillis,
                    easing = LinearEasing,
                    delayMillis = 0,
                ),
                repeatMode = RepeatMode.Restart,
            ),
            label = "shim",
        )

        // Base at both ends so the band fades into the base color on each side.
        val colors = listOf(
            colorResource(R.color.shimmer_loading_base),
            colorResource(R.color.shimmer_loading_deep),
            colorResource(R.color.shimmer_loading_base)
        )

        // The gradient band sweeps diagonally from before the start to past the end of the component
        val shimmerWidth = with(density) { 60.dp.toPx() }
        // Fraction 0 puts the band at -shimmerWidth, fully before the start; fraction 1 puts it at
        // shimmerWidth + componentWidth, both in pixels. At density 1 with width 200, it runs from
        // -60 to 260.
        val offset = (2 * shimmerWidth + with(density) { componentWidth.toPx() }) * fraction - shimmerWidth

        // Both points share the same y, so the gradient runs horizontally over shimmerWidth
        // pixels; Clamp paints base beyond either end, so at offset -60 the whole element shows
        // base.
        val brush = Brush.linearGradient(
            colors = colors,
            start = Offset(offset, offset),
            end = Offset(shimmerWidth + offset, offset),
            tileMode = TileMode.Clamp,
        )

        this
            .then(
                background(
                    brush = brush,
                    shape = shape,
                )
            )
            .onGloballyPositioned { coordinates ->
                componentWidth = with(density) { coordinates.size.width.toDp() }
            }
    }
}

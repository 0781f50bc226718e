/*
 * Shows a full-screen loading indicator: a Lottie animation read from a raw resource, drawn
 * centred at 250dp, looped over a fixed frame range and recoloured with the caller's colour. The
 * composition is loaded once and remembered, and the three colour overrides are passed with it to
 * the animation.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.ralvirex.premiumapp3.R

@Composable
fun LoadingScreen(loadingColour: Int?) {
    // Loading is asynchronous, so composition is null at first and the animation draws nothing
    // until the resource has been parsed.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.loading_animation)
    )

    Box(modifier = Modifier.fillMaxSize()) {
        // Only frames 0 through 17 play, repeated forever at 0.8 times normal speed. Each dynamic
        // property replaces the COLOR of every element ("**") under its layer path with
        // loadingColour, so all three named layers take the same colour.
        LottieAnimation(
            composition = composition,
            modifier = Modifier
                .size(250.dp)
                .align(Alignment.Center),
            clipSpec = LottieClipSpec.Frame(
                0, 17
            ),
            speed = 0.8f,
            iterations = LottieConstants.IterateForever,
            dynamicProperties = rememberLottieDynamicProperties(
                rememberLottieDynamicProperty(LottieProperty.COLOR, loadingColour, "Layer 2/hi Outlines", "**"),
                rememberLottieDynamicProperty(LottieProperty.COLOR, loadingColour, "Layer 3/hi Outlines", "**"),
                rememberLottieDynamicProperty(LottieProperty.COLOR, loadingColour, "Layer 3/hi Outlines 2", "**")
            )
        )
    }
}

/*
 * Wraps screen content in the app theme over a full-screen background. SetUp puts it on a Material
 * Surface filled with the background colour resource. SetUpDialog puts it on a plain Box filled
 * with the dialog root background colour. Neither function holds state; callers pass their content
 * as the trailing lambda.
 */
package com.ralvirex.premiumapp3.composable.contents

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.theming.AppTheme

@Composable
fun SetUp(content: @Composable () -> Unit) {
    AppTheme {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = colorResource(id = R.color.background)
        ) {
            content()
        }
    }
}

@Composable
fun SetUpDialog(content: @Composable () -> Unit) {
    AppTheme {
        // A Box, unlike Surface, sets no content colour, so dialog content keeps whatever colours
        // are provided above it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = colorResource(R.color.dialog_root_background))
        ) {
            // No values are passed, so this provider changes no composition locals and only
            // composes content.
            CompositionLocalProvider(
                content = content
            )
        }
    }
}

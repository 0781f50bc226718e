/*
 * Provides one lambda on ColumnScope that emits nothing, for any card whose column content must
 * stay blank.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object ComposableSingletonsCardWithoutTonalElevationKt {
    // Empty card content
    internal val emptyContent: @Composable (ColumnScope.() -> Unit) = {}
}

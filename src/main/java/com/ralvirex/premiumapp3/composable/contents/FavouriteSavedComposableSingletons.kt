/*
 * Holds one composable lambda used as the body of a card for a saved favourite. Because it is a
 * val in an object, every call site shares the same lambda instance. It is typed as a ColumnScope
 * extension, so it fits column-scoped content slots, but it draws into its own full-size Box.
 */
package com.ralvirex.premiumapp3.composable.contents

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralvirex.premiumapp3.R

object FavouriteSavedComposableSingletons {
    // Card content showing the centred heart icon of a saved favourite
    internal val heartIcon: @Composable ColumnScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxSize()) {
            // The icon stays at 70dp and centred however large the card is, because the enclosing
            // Box fills the space. The tint replaces the drawable's own colours with one colour
            // resource.
            Icon(
                painter = painterResource(id = R.drawable.ic_heart_outline),
                contentDescription = stringResource(id = R.string.add_favourite),
                modifier = Modifier.size(70.dp).align(Alignment.Center),
                tint = colorResource(id = R.color.favourite_saved_icon_colour)
            )
        }
    }
}

/*
 * Shows a confirmation screen after a favourite is saved: a heart inside a circular card, a title
 * and two centred lines of text, and a full-width button at the bottom. Content lays out the
 * screen and passes the button press to the view model's navigateBack. FavouriteSavedComposable
 * wraps Content in SetUp and serves as the preview entry point.
 */
package com.ralvirex.premiumapp3.composable.contents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.controls.PrimaryActionButton
import com.ralvirex.premiumapp3.viewmodels.FavouriteSavedViewModel

/**
 * When no model is passed, a new view model over an empty SavedStateHandle is built for that call,
 * so the screen can render without any injected state.
 */
@Composable
fun Content(
    model: FavouriteSavedViewModel = FavouriteSavedViewModel(handle = SavedStateHandle())
) {
    // Read once and reused for the column's side padding and for the spacer under the title.
    val standardMargin = dimensionResource(id = R.dimen.standard_margin)
    val backgroundColor = colorResource(id = R.color.favourite_saved_icon_background)

    Column(
        modifier = Modifier.padding(
            start = standardMargin,
            end = standardMargin,
            top = 200.dp,
            bottom = dimensionResource(id = R.dimen.larger_margin)
        ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // All four CardColors slots (container, content and both disabled forms) use one colour,
        // so the heart's circle looks the same in any state.
        Card(
            modifier = Modifier
                .size(116.dp),
            shape = CircleShape,
            colors = CardColors(
                backgroundColor,
                backgroundColor,
                backgroundColor,
                backgroundColor
            ),
            onClick = {},
            content = FavouriteSavedComposableSingletons.heartIcon
        )

        Spacer(Modifier.height(dimensionResource(id = R.dimen.larger_margin)))
        Text(text = stringResource(R.string.awesome), style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(standardMargin))
        Text(
            text = stringResource(R.string.favourite_saved),
            style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.text_header)),
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.booking_got_easier),
            style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.text_header)),
            textAlign = TextAlign.Center
        )
        // Weight makes this spacer take all the height left in the column, which pushes the button
        // down to the bottom edge, just above the larger bottom margin.
        Spacer(modifier = Modifier.weight(1f))
        // This button is the screen's only action, and it only calls navigateBack on the model, so
        // the navigation itself stays in the view model.
        PrimaryActionButton(
            text = stringResource(R.string.got_it),
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                model.navigateBack()
            }
        )
    }
}

/**
 * Preview can render this because the default model needs no arguments, while a caller at runtime
 * can still pass its own model.
 */
@Composable
@Preview
fun FavouriteSavedComposable(
    model: FavouriteSavedViewModel = FavouriteSavedViewModel(handle = SavedStateHandle())
) {
    // Content runs inside SetUp's trailing block, and the same model is handed straight through to
    // it.
    SetUp {
        Content(model)
    }
}

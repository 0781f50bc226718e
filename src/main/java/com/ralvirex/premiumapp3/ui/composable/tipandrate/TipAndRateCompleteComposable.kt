/*
 * Renders the thank-you screen shown once a tip or rating is complete. Content reads the first
 * name and the completed action from the view model's LiveData and picks a matching thanks
 * message. It pads the column to clear the system bars, and pins a Done button and an image to the
 * bottom. Tapping Done goes back to the view model.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.SetUp
import com.ralvirex.premiumapp3.composable.controls.PrimaryActionButton
import com.ralvirex.premiumapp3.services.TipAndRateController
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateCompleteViewModel

/**
 * The default model, built from an empty SavedStateHandle, lets the preview render without
 * navigation arguments.
 */
@Composable
@Preview
fun TipAndRateCompleteComposable(
    model: TipAndRateCompleteViewModel = TipAndRateCompleteViewModel(SavedStateHandle())
) {
    SetUp { Content(model) }
}

@Composable
fun Content(
    model: TipAndRateCompleteViewModel = TipAndRateCompleteViewModel(SavedStateHandle())
) {
    // The empty-string initial value gives the formatted thanks text a name before the LiveData
    // first emits; completed starts as null instead.
    val firstName = model.firstName.observeAsState("")
    val completed = model.completed.observeAsState()

    // Adding the system-bar inset to the navigation margin keeps the title below the status bar on
    // any device.
    val top =
        WindowInsets.systemBars.asPaddingValues().calculateTopPadding() + dimensionResource(R.dimen.navigation_margin_top)
    val margin = dimensionResource(R.dimen.standard_margin)
    val bottom = dimensionResource(R.dimen.larger_margin)

    Column(
        modifier = Modifier.padding(margin, top, margin, bottom),
        verticalArrangement = Arrangement.Top,
    ) {

        // Only Tipping selects the tipping message; any other value, including null before the
        // first emission, shows the rating thanks.
        Text(
            text = if (completed.value == TipAndRateController.Complete.Tipping) stringResource(R.string.thanks_for_tipping, firstName.value) else stringResource(R.string.thanks_for_rating, firstName.value),
            style = MaterialTheme.typography.titleMedium
        )

        Spacer(Modifier.height(margin))

        Text(
            text = stringResource(R.string.thanks_for_supporting),
            style = MaterialTheme.typography.bodyMedium,
        )

        // The Box fills the rest of the column, so both children sit at its bottom centre. The
        // Image, declared later, draws over the button, and its padding lifts it 41dp off the
        // bottom.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            PrimaryActionButton(
                text = stringResource(R.string.done),
                modifier = Modifier.fillMaxWidth(),
                onClick = { model.onDoneClicked() }
            )

            Image(painter = painterResource(R.drawable.heart_person), contentDescription = stringResource(R.string.heart_person_content_description), modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 41.dp))
        }
    }
}

/*
 * Renders a trip summary screen that shows the driver's photo, name, vehicle details and fare in a
 * card, followed by Tip and/or Rate buttons. Content reads every value from LiveData on
 * TipAndRateSummaryViewModel through observeAsState, so the UI recomposes whenever the view model
 * posts new values. uiState alone decides which buttons appear, and their clicks go back to the
 * view model's onTipClicked and onRateClicked. TipAndRateSummaryComposable is the public and
 * preview entry point, and it places Content inside SetUp.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.SavedStateHandle

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.SetUp
import com.ralvirex.premiumapp3.composable.controls.ActionButton
import com.ralvirex.premiumapp3.composable.controls.ButtonColours
import com.ralvirex.premiumapp3.composable.controls.shimmerBackground
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateSummaryViewModel

/**
 * Builds the whole screen from the view model's state. If the caller passes no view model, as in
 * the preview, a default argument is evaluated on each such call and builds one from an empty
 * SavedStateHandle.
 */
@Composable
internal fun Content(
    viewModel: TipAndRateSummaryViewModel = TipAndRateSummaryViewModel(SavedStateHandle())
) {
    // The initial value is TipAndRate, so both buttons show until the LiveData first emits.
    val uiState by viewModel.uiState.observeAsState(TipAndRateSummaryViewModel.UiState.TipAndRate)
    // Empty strings stand in for the three text fields until the view model posts them, so the
    // card renders at once with blank text.
    val driverName by viewModel.driverName.observeAsState("")
    val vehicleDetails by viewModel.vehicleDetails.observeAsState("")
    val fare by viewModel.fare.observeAsState("")

    // No initial value is given, so this is null until a bitmap arrives, and the shimmer
    // placeholder below shows in the meantime.
    val driverBitmap by viewModel.driverBitmap.observeAsState()
    // Keying remember on driverBitmap gives a new derived state only when the bitmap object
    // changes, so asImageBitmap is not re-run on every recomposition.
    val imageBitmap by remember(driverBitmap) {
        derivedStateOf { driverBitmap?.asImageBitmap() }
    }

    // Adds the system bar top inset to the navigation margin so the title sits below the status
    // bar; for example, a 24dp inset plus a 16dp margin gives 40dp.
    val topMargin = WindowInsets.systemBars.asPaddingValues().calculateTopPadding() +
            dimensionResource(R.dimen.navigation_margin_top)

    Column(
        modifier = Modifier.padding(
            start = dimensionResource(R.dimen.standard_margin),
            top = topMargin,
            end = dimensionResource(R.dimen.standard_margin),
            bottom = dimensionResource(R.dimen.larger_margin)
        ),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = stringResource(R.string.summary),
            style = MaterialTheme.typography.titleMedium,
        )

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.large_margin)))

        // A full-width card whose height wraps its content and that holds the driver details and
        // the fare.
        ElevatedCard(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors(
                containerColor = colorResource(R.color.card_background)
            ),
            elevation = CardDefaults.elevatedCardElevation(
                defaultElevation = dimensionResource(R.dimen.card_elevation_5)
            )
        ) {
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.Top
            ) {
                // Places the photo on the left and the text column to its right.
                Row(
                    horizontalArrangement = Arrangement.Start
                ) {
                    Box(
                        modifier = Modifier.wrapContentSize()
                    ) {
                        // Image returns Unit, which is non-null, so the elvis branch runs only
                        // when imageBitmap is null. The placeholder has the same 70dp size and 8dp
                        // corners, so the text does not shift when the photo loads.
                        imageBitmap?.let { imageBitmap ->
                            Image(
                                bitmap = imageBitmap,
                                contentDescription = stringResource(R.string.driver_image_description),
                                modifier = Modifier
                                    .size(70.dp)
                                    .clip(RoundedCornerShape(8.dp)),
                                contentScale = ContentScale.FillBounds
                            )
                        } ?: Box(
                            // Shimmer placeholder while the driver's photo is not available
                            modifier = Modifier
                                .size(70.dp)
                                .shimmerBackground(RoundedCornerShape(8.dp)),
                        )
                    }

                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.standard_margin)))

                    // fillMaxWidth here takes only the row width left after the photo and the
                    // spacer.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top
                    ) {
                        // The non-null assertion relies on the initial empty string, or on a
                        // non-null value from the view model.
                        Text(
                            text = driverName!!,
                            color = colorResource(R.color.text_header),
                            fontWeight = FontWeight.ExtraBold,
                            fontSize = 24.sp,
                            lineHeight = 32.sp,
                            style = MaterialTheme.typography.bodyMedium
                        )

                        Spacer(
                            modifier = Modifier.height(
                                dimensionResource(R.dimen.small_margin)
                            )
                        )

                        // The explicit lineHeight of 26sp takes precedence over the 18sp set in
                        // the copied style, because parameters passed directly to Text override
                        // the style's values.
                        Text(
                            text = vehicleDetails!!,
                            color = colorResource(R.color.text_header),
                            fontSize = 18.sp,
                            lineHeight = 26.sp,
                            style = MaterialTheme.typography.bodyMedium.copy(
                                lineHeight = 18.sp
                            )
                        )
                    }
                }

                // These fixed spacings around the divider separate the driver details from the
                // fare block.
                Spacer(modifier = Modifier.height(20.dp))

                HorizontalDivider(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth(),
                    color = colorResource(R.color.divider)
                )

                Spacer(modifier = Modifier.height(15.dp))

                // Centred inside the card's column by align, unlike the left-aligned driver
                // details above.
                Text(
                    text = fare!!,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    fontWeight = FontWeight.ExtraBold,
                    color = colorResource(R.color.text_header),
                    fontSize = 24.sp,
                    lineHeight = 32.sp,
                    style = MaterialTheme.typography.bodyMedium
                )

                Text(
                    text = stringResource(R.string.pay_at_end_fare_no_tip),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    fontSize = 14.sp,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.larger_margin)))

        Text(
            text = stringResource(R.string.their_dedication),
            style = MaterialTheme.typography.bodyMedium
        )

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.large_margin)))

        // The Tip button shows in the TipAndRate and Tip states; any other state hides it.
        if (uiState == TipAndRateSummaryViewModel.UiState.TipAndRate ||
            uiState == TipAndRateSummaryViewModel.UiState.Tip
        )
            // All four container and content colours use default_colour, so the button looks the
            // same whether enabled or disabled, and only its text uses light_text.
            ActionButton(
                text = stringResource(R.string.tip),
                modifier = Modifier.fillMaxWidth(),
                colours = ButtonColours(
                    container = colorResource(R.color.default_colour),
                    content = colorResource(R.color.default_colour),
                    disabledContainer = colorResource(R.color.default_colour),
                    disabledContent = colorResource(R.color.default_colour),
                    text = colorResource(R.color.light_text)
                ),
                onClick = viewModel::onTipClicked
            )

        // The gap is needed only when both buttons are present, which happens only in the
        // TipAndRate state; otherwise a single button would have a stray space.
        if (uiState == TipAndRateSummaryViewModel.UiState.TipAndRate)
            Spacer(modifier = Modifier.height(24.dp))

        // The Rate button shows in the TipAndRate and Rate states, mirroring the Tip rule above.
        if (uiState == TipAndRateSummaryViewModel.UiState.TipAndRate ||
            uiState == TipAndRateSummaryViewModel.UiState.Rate
        )
            ActionButton(
                text = stringResource(R.string.rate),
                modifier = Modifier.fillMaxWidth(),
                colours = ButtonColours(
                    container = colorResource(R.color.default_colour),
                    content = colorResource(R.color.default_colour),
                    disabledContainer = colorResource(R.color.default_colour),
                    disabledContent = colorResource(R.color.default_colour),
                    text = colorResource(R.color.light_text)
                ),
                onClick = viewModel::onRateClicked
            )
    }
}

/**
 * Passes the view model through to Content inside SetUp. With no argument it uses the same default
 * view model construction, which lets the preview render without any injected state.
 */
@Composable
@Preview
fun TipAndRateSummaryComposable(
    viewModel: TipAndRateSummaryViewModel = TipAndRateSummaryViewModel(SavedStateHandle())
) {
    SetUp {
        Content(viewModel)
    }
}

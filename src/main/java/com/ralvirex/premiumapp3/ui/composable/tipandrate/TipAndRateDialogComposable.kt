/*
 * Renders a tip-and-rate dialog whose content comes entirely from a TipAndRateDialogViewModel's
 * LiveData streams: title, UI state, loyalty detail, driver bitmap and a primary colour. While the
 * UI state is Loading, a loading screen fades in. Any other state fades in a Dialog card with a
 * close button, an optional loyalty block, the driver photo or a shimmer placeholder, the title,
 * the description and Tip/Rate buttons chosen by the state. Dismissal and button presses are
 * passed back to the model, which drives the next state. The preview entry point only wraps
 * Content in SetUpDialog.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate

import android.view.Gravity
import android.widget.TextView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.SetUpDialog
import com.ralvirex.premiumapp3.composable.controls.LoadingScreen
import com.ralvirex.premiumapp3.composable.controls.OutlineButton
import com.ralvirex.premiumapp3.composable.controls.shimmerBackground
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipAndRateDialogViewModel

/**
 * The default model gets a SavedStateHandle whose "USE_CASE" key is set to the TipAndRate use
 * case, so the preview can build a model without any caller supplying one.
 */
@Preview
@Composable
fun TipAndRateDialogComposable(
    model: TipAndRateDialogViewModel = TipAndRateDialogViewModel(
        SavedStateHandle(mapOf("USE_CASE" to PresentationController.UseCase.TipAndRate))
    )
) {
    SetUpDialog { Content(model = model) }
}

@Composable
fun Content(
    model: TipAndRateDialogViewModel = TipAndRateDialogViewModel(
        SavedStateHandle(mapOf("USE_CASE" to PresentationController.UseCase.TipAndRate))
    )
) {
    // These are resolved once per composition and reused as the vertical spacing between sections
    // and as the column's side padding.
    val marginNormal = dimensionResource(id = R.dimen.standard_margin)
    val marginLarge = dimensionResource(id = R.dimen.large_margin)

    // The empty-string initial value means the title is never null before the first emission,
    // which the non-null assertion on the title text depends on.
    val titleLiveData = model.titleText.observeAsState("")
    // Starting at Loading makes the loading screen the first thing shown, before the model emits
    // any state.
    val uiStateLiveData = model.uiState.observeAsState(TipAndRateDialogViewModel.UiState.Loading)
    // This is read from whichever state is current on each recomposition, so the description
    // changes with the state.
    val descriptionText = uiStateLiveData.value.description
    // A null value, initially and whenever no detail is posted, hides the whole loyalty section.
    val loyaltyLiveData = model.loyaltyDetail.observeAsState(null)
    val bitmapLiveData = model.driverBitmap.observeAsState(null)
    // Keying remember on the bitmap means a new derived state is built only when a different
    // bitmap arrives, so asImageBitmap is not redone on every recomposition. Null stays null and
    // selects the shimmer placeholder.
    val imageBitmap = remember(bitmapLiveData.value) {
        derivedStateOf {
            bitmapLiveData.value?.asImageBitmap()
        }
    }
    // There is no initial value, so LoadingScreen receives null until the model posts a colour.
    val loadingColourLiveData = model.primaryColourLiveData.observeAsState()

    // This block and the next use opposite conditions, so a state change cross-fades between the
    // loading screen and the dialog rather than showing both at once.
    AnimatedVisibility(
        visible = uiStateLiveData.value == TipAndRateDialogViewModel.UiState.Loading,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        LoadingScreen(loadingColourLiveData.value)
    }

    AnimatedVisibility(
        visible = uiStateLiveData.value != TipAndRateDialogViewModel.UiState.Loading,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Outside taps or back presses (default DialogProperties) and the close button both call
        // onDismiss, so the model handles every way of closing the dialog.
        Dialog(
            onDismissRequest = model::onDismiss,
            properties = DialogProperties()
        ) {

            // No background dim behind the dialog window
            val dialogWindowProvider = LocalView.current.parent as DialogWindowProvider
            // The cast works because this code runs inside the Dialog content, whose hosting view
            // sits in a dialog window; a dim of 0 leaves the screen behind fully visible.
            dialogWindowProvider.window.setDimAmount(0f)

            // The 24dp vertical padding keeps the card off the top and bottom edges of the dialog
            // window, and there is no horizontal padding.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 0.dp, vertical = 24.dp),
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(id = R.color.impact_background)
                )
            ) {
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(
                            start = marginLarge,
                            top = 20.dp,
                            end = marginLarge,
                            bottom = dimensionResource(R.dimen.larger_margin)
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Aligned to End and shifted 20dp to the right, the button moves into the
                    // column's end padding. A transparent container and zero content padding make
                    // only the 30dp icon visible.
                    Button(
                        onClick = model::onDismiss,
                        modifier = Modifier
                            .align(Alignment.End)
                            .wrapContentSize()
                            .offset(x = 20.dp),
                        shape = MaterialTheme.shapes.small,
                        colors = ButtonDefaults.buttonColors(Color.Transparent),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = "Close",
                            modifier = Modifier
                                .size(30.dp),
                            tint = colorResource(id = R.color.light_text)
                        )
                    }
                    // The value is copied into a local so Kotlin can smart-cast it to non-null
                    // inside the block and the AndroidView factory lambda.
                    val loyaltyDetail = loyaltyLiveData.value
                    if (loyaltyDetail != null) {

                        val imageVector = ImageVector.vectorResource(id = R.drawable.ic_gift)

                        // The tint takes loyaltyDetail.colour as a packed colour Int and turns it
                        // into a Compose Color.
                        Icon(
                            imageVector = imageVector,
                            contentDescription = null,
                            modifier = Modifier.size(40.dp),
                            tint = Color(loyaltyDetail.colour)
                        )
                        Spacer(modifier = Modifier.height(marginNormal))

                        // A platform TextView shows the loyalty text. Text, colour, size, gravity
                        // and font are set only in the factory, which runs when the view is
                        // created; there is no update block.
                        AndroidView(
                            factory = { context ->
                                TextView(context).apply {
                                    text = loyaltyDetail.text
                                    setTextColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.light_text
                                        )
                                    )
                                    // A TextView's textSize setter reads the value in scaled
                                    // pixels, so this is 14sp.
                                    textSize = 14f

                                    gravity = Gravity.CENTER

                                    // Loads the app's font resource synchronously while the view
                                    // is being created.
                                    typeface = ResourcesCompat.getFont(context, R.font.ralvirex)
                                }
                            }
                        )
                        Spacer(modifier = Modifier.height(marginLarge))

                        // The divider and the large spacers on each side split the loyalty block
                        // from the driver section, and all appear only when loyalty detail exists.
                        HorizontalDivider(
                            modifier = Modifier
                                .height(1.dp)
                                .fillMaxWidth(),
                            color = colorResource(id = R.color.dialog_divider)
                        )

                        Spacer(modifier = Modifier.height(marginLarge))
                    }

                    // The image and the placeholder are both 100dp with 8dp rounded corners, so
                    // the layout does not shift when the bitmap arrives.
                    Box(modifier = Modifier.wrapContentSize()) {
                        // The derived state is read twice; the assertion relies on the null check
                        // just above.
                        if (imageBitmap.value != null) {
                            val bitmap = imageBitmap.value!!
                            Image(
                                bitmap = bitmap,
                                modifier = Modifier
                                    .height(100.dp)
                                    .width(100.dp)
                                    .clip(RoundedCornerShape(8.dp)),
                                contentDescription = stringResource(R.string.driver_image_description),
                                contentScale = ContentScale.FillBounds
                            )
                        } else {
                            // A shimmer box stands in for the photo while the driver bitmap is
                            // still null.
                            Box(
                                modifier = Modifier
                                    .size(100.dp)
                                    .shimmerBackground(RoundedCornerShape(8.dp))
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(marginLarge))
                    // The title uses labelMedium, but the explicit 18sp font size overrides that
                    // style's size.
                    Text(
                        text = titleLiveData.value!!,
                        color = colorResource(id = R.color.light_text),
                        fontSize = 18.sp,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelMedium
                    )
                    Spacer(modifier = Modifier.height(4.dp))

                    val mediumTypography = MaterialTheme.typography.bodyMedium

                    // This copy keeps bodyMedium but fixes the line height at 18sp for the
                    // wrapped, centred 14sp description.
                    val mediumTypographyWithIncreasedLineHeight = mediumTypography.copy(
                        lineHeight = 18.sp
                    )

                    Text(
                        text = descriptionText,
                        color = colorResource(id = R.color.light_text),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        style = mediumTypographyWithIncreasedLineHeight
                    )

                    Spacer(modifier = Modifier.height(marginLarge))

                    // The state decides the buttons. TipAndRate shows Tip and Rate with a 24dp
                    // gap, Tip shows only Tip, Rate shows only Rate, and any other non-loading
                    // state shows neither.
                    if ((uiStateLiveData.value == TipAndRateDialogViewModel.UiState.TipAndRate) || (uiStateLiveData.value == TipAndRateDialogViewModel.UiState.Tip)) {
                        OutlineButton(
                            text = stringResource(id = R.string.tip),
                            modifier = Modifier.fillMaxWidth(),
                            onClick = model::onTipClicked
                        )
                    }

                    // The gap is added only when both buttons are shown, so a single button sits
                    // directly under the description's spacer.
                    if (uiStateLiveData.value == TipAndRateDialogViewModel.UiState.TipAndRate) {
                        Spacer(modifier = Modifier.height(24.dp))
                    }

                    // Rate appears for TipAndRate and for Rate; the click goes to the model's
                    // onRateClicked.
                    if ((uiStateLiveData.value == TipAndRateDialogViewModel.UiState.TipAndRate) || (uiStateLiveData.value == TipAndRateDialogViewModel.UiState.Rate)) {
                        OutlineButton(
                            text = stringResource(id = R.string.rate),
                            modifier = Modifier.fillMaxWidth(),
                            onClick = model::onRateClicked
                        )
                    }
                }
            }
        }
    }
}

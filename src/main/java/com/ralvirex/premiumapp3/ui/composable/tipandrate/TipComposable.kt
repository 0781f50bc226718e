/*
 * Builds the tip screen: a list of selectable tip cards, a confirm button, and a bottom sheet for
 * typing a custom amount, all driven by LiveData from TipViewModel. Each composable only reads
 * model state and reports user actions back (skip, tip clicked, custom text changed, done,
 * cancel), so the model alone decides what is selected, valid or loading. The sheet opens when a
 * custom card is tapped and when openCustomTip becomes true, and it hides whenever that flag turns
 * false or null. While the booking state is Active or Success, a transparent overlay swallows
 * every touch on the screen.
 */
package com.ralvirex.premiumapp3.ui.composable.tipandrate

import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ripple
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextField
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.SetUp
import com.ralvirex.premiumapp3.composable.controls.CardWithoutTonalElevation
import com.ralvirex.premiumapp3.composable.theming.AppColours
import com.ralvirex.premiumapp3.ui.controls.LoadingButton
import com.ralvirex.premiumapp3.viewmodels.tipandrate.TipViewModel
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.launch

/**
 * Root of the screen, and a preview entry point. The default argument builds a TipViewModel from
 * an empty SavedStateHandle, so the preview can render without injected state. Every LiveData is
 * read through observeAsState, so any emission from the model recomposes the affected parts.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Preview
fun Content(model: TipViewModel= TipViewModel(SavedStateHandle())) {
    // The scaffold's paddingValues are not used. The column takes its top padding from this
    // system-bar inset, so the content starts below the status bar.
    val topPadding = WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
    val standardMargin = dimensionResource(R.dimen.standard_margin)
    // The string streams start as an empty string. This keeps the stringResource calls below
    // non-null before the first emission.
    val driverName by model.driverName.observeAsState(initial = "")
    val passengerName by model.passengerName.observeAsState(initial = "")
    val tripAmount by model.tripAmount.observeAsState(initial = "")
    // Has no initial value, so tip stays null until the model emits. Null means the main button
    // gets no text.
    val tip by model.tip.observeAsState()
    val maxTipFormatted by model.maxTipFormatted.observeAsState(initial = "")
    val selectableTip by model.selectableTip.observeAsState()
    val hasRated by model.hasRated.observeAsState()
    // Starts as NotReady. Because of this, the AnimatedVisibility below keeps the confirm button
    // hidden until the model moves to another state.
    val bookingState by model.tipBookingState.observeAsState(
        initial = LoadingButton.State.NotReady,
    )
    // Null is treated like false by the effect below, so the sheet starts hidden.
    val isOpenCustomTip by model.openCustomTip.observeAsState()
    // skipHiddenState = false is what allows hide() to remove the sheet completely. With a peek
    // height of 0, the sheet is then either fully expanded or invisible.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberStandardBottomSheetState(skipHiddenState = false)
    )
    val coroutineScope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on the flag, so it runs on first composition and again only when the value changes.
    // Only true expands the sheet; false or null hides it. Both calls suspend until the animation
    // ends.
    LaunchedEffect(isOpenCustomTip) {
        if (isOpenCustomTip == true) scaffoldState.bottomSheetState.expand()
        else scaffoldState.bottomSheetState.hide()

    }

    BottomSheetScaffold(
        sheetContent = {
            DisplayCustomTip(
                tripAmount,
                model,
                tip,
                maxTipFormatted,
                bookingState,
                keyboardController
            )
        },
        scaffoldState = scaffoldState,
        sheetPeekHeight = 0.dp, // Initially hidden
        sheetShape = RectangleShape,
        sheetContainerColor = Color.Transparent,
        sheetDragHandle = null,
        containerColor = colorResource(R.color.background),
        content = { paddingValues ->
            Column(
                modifier = Modifier.padding(
                    start = standardMargin,
                    top = topPadding,
                    end = standardMargin,
                    bottom = dimensionResource(R.dimen.larger_margin),
                ),
                verticalArrangement = Arrangement.Top,
            ) {
                Spacer(modifier = Modifier.height(standardMargin))
                Text(
                    text = stringResource(id = R.string.skip),
                    modifier = Modifier
                        .width(IntrinsicSize.Max)
                        .align(Alignment.End)
                        .clickable(
                            indication = ripple(),
                            interactionSource = remember { MutableInteractionSource() }) {
                            // The model handles skipping. The screen itself takes no navigation
                            // step here.
                            model.onSkipPressed()
                        },
                    style = MaterialTheme.typography.labelMedium.copy(
                        fontWeight = FontWeight.Thin,
                    ),
                )
                Spacer(modifier = Modifier.height(standardMargin))

                Column(
                    verticalArrangement = Arrangement.Top,
                ) {
                    // When hasRated is true, the heading names the passenger and the body names
                    // the driver. Otherwise the heading names the driver and the body uses a fixed
                    // string. A null hasRated counts as not rated.
                    Text(
                        text = if (hasRated == true) {
                            stringResource(
                                R.string.tip_driver_from_rating,
                                passengerName,
                            )
                        } else {
                            stringResource(
                                R.string.tip_driver,
                                driverName,
                            )
                        },
                        modifier = Modifier.width(IntrinsicSize.Max),
                        style = MaterialTheme.typography.titleMedium,
                    )

                    Spacer(modifier = Modifier.height(standardMargin))

                    Text(
                        text = if (hasRated == true) {
                            stringResource(
                                R.string.tip_info_driver_from_rating,
                                driverName,
                            )
                        } else {
                            stringResource(
                                R.string.tip_info_driver,
                            )
                        },
                        modifier = Modifier.width(IntrinsicSize.Max),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // Tapping the custom card expands the sheet directly in a coroutine, because
                // expand() is a suspend call. It does not wait for openCustomTip to change. The
                // LaunchedEffect above only fires on a change of that flag.
                TipToSelect(standardMargin, selectableTip, model) {
                    coroutineScope.launch { scaffoldState.bottomSheetState.expand() }
                }

                // The weighted spacer takes all leftover height in the column, which pins the
                // confirm button to the bottom edge.
                Spacer(modifier = Modifier.weight(1f))

                // The button fades in once the state leaves NotReady and fades out if it returns.
                AnimatedVisibility(
                    visible = bookingState != LoadingButton.State.NotReady,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    // The label is null while tip is null. For example, a tip value of "5" becomes
                    // the tip_button string formatted with "5". Pressing the button leaves
                    // validation and submission to onDoneClicked.
                    LoadingButtonCompose(
                        bookingState,
                        tip?.let { stringResource(R.string.tip_button, it.value) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(60.dp),
                    ) { model.onDoneClicked() }
                }

            }
        },
    )
    // Declared after the scaffold, so it is laid out on top of it. While a booking is running or
    // has succeeded, this full-size box takes every tap, which blocks skip, the cards and the
    // sheet buttons.
    if (bookingState == LoadingButton.State.Active ||
        bookingState == LoadingButton.State.Success
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
                .clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() },
                    enabled = true,
                    onClick = {
                        // Consume clicks so touches don't pass through
                    },
                ),
        )
    }
}

/**
 * Content of the bottom sheet. A dimmed area fills the space above a card that holds the amount
 * field, the limits text, a confirm button and a cancel button. Both the dimmed area and the
 * cancel button hide the keyboard before calling onCancelClicked, and the model is expected to
 * close the sheet.
 */
@Composable
private fun DisplayCustomTip(
    tripAmount: String,
    model: TipViewModel,
    tip: TipViewModel.UITip?,
    maxTipFormatted: String,
    bookingState: LoadingButton.State,
    keyboardController: SoftwareKeyboardController?,
) {
    Column {
        // weight(1f) gives this box all height in the sheet that the card below does not need.
        // Tapping the dimmed area behaves like cancel.
        Box(
            modifier = Modifier
                .weight(1f)
                .background(AppColours.backgroundDimmer)
                .fillMaxWidth()
                .clickable(enabled = true) {
                    keyboardController?.hide()
                    model.onCancelClicked()
                },
        )
        // Card layout
        Column(
            modifier = Modifier
                .background(colorResource(R.color.card_background))
                .padding(dimensionResource(R.dimen.large_margin))
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.enter_amount),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
                modifier = Modifier.clickable(
                    enabled = false,
                ) { },
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = stringResource(R.string.trip_ammount, tripAmount),
                style = MaterialTheme.typography.bodySmall.copy(
                    color = colorResource(R.color.text_header),
                ),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.clickable(
                    enabled = false,
                ) { },
            )
            // The field reads tip and tipError from the model itself, so only the keyboard
            // controller is passed in.
            TextEntry(Modifier, model, keyboardController)
            // maxTipFormatted starts as an empty string. Until the model provides a limit, the
            // line and its spacer are left out.
            if (maxTipFormatted.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.max_tip_amount, maxTipFormatted),
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = colorResource(R.color.text_header),
                    ),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.clickable(
                        enabled = false,
                    ) { },
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.large_margin)))
            }
            // A tip flagged invalid is handled the same as no tip. In that case the sheet button
            // shows the generic tip label instead of an amount.
            val validTip = if (tip == null || tip.isInvalid) null else tip
            val buttonText: String? =
                if (validTip == null) null
                else stringResource(R.string.tip_button, validTip.value)

            // Unlike the main screen button, this label is never null, thanks to the fallback to
            // R.string.tip. It is shown whatever the booking state, including NotReady.
            LoadingButtonCompose(
                bookingState,
                buttonText
                    ?: stringResource(R.string.tip),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp),
            ) { model.onDoneClicked() }

            Spacer(modifier = Modifier.height(8.dp))
            // All four colours are the same transient colour, so the button looks the same whether
            // enabled or disabled. The cancel action mirrors a tap on the dimmed area.
            Button(
                onClick = {
                    keyboardController?.hide()
                    model.onCancelClicked()
                },
                modifier = Modifier.height(60.dp),
                colors = ButtonColors(
                    containerColor = AppColours.transient,
                    contentColor = AppColours.transient,
                    disabledContainerColor = AppColours.transient,
                    disabledContentColor = AppColours.transient,
                ),
                contentPadding = PaddingValues(24.dp, 12.dp),
            ) {
                Text(
                    stringResource(R.string.cancel),
                )
            }
        }
    }
}

/**
 * Thin wrapper that forwards all arguments to the LoadingButton composable in the controls
 * package. The full package name keeps that call apart from the LoadingButton type imported above,
 * whose State this screen uses.
 */
@Composable
fun LoadingButtonCompose(
    state: LoadingButton.State,
    text: String?,
    modifier: Modifier,
    onClickListener: () -> Unit = {},
) = com.ralvirex.premiumapp3.composable.controls.LoadingButton(state, text, modifier, onClickListener)

/**
 * Custom amount input. The model is the single source of the text: each edit is sent to
 * onCustomTipSet, and the field shows only what comes back in tip.value.
 */
@Composable
private fun TextEntry(
    modifier: Modifier,
    model: TipViewModel,
    keyboardController: SoftwareKeyboardController?,
) {
    val tip by model.tip.observeAsState()
    // remember wraps the State object that observeAsState returns. Reading it through the delegate
    // below still tracks its current value, so error changes still recompose the field.
    val tipErrorState = model.tipError.observeAsState()
    val tipError by remember { tipErrorState }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    LaunchedEffect(focusRequester) {
        // Wait a frame so the view exists
        awaitFrame()
    }

    // The value is rebuilt from tip on every composition, with the cursor at the end. For example,
    // "12" gets selection 2. A null tip shows an empty field. If the model rewrites or rejects
    // input, the field shows its version. On Done, the field hides the keyboard and clears focus.
    // It submits only when tip is non-null and not invalid: a null tip gives null for isInvalid,
    // which is not false.
    TextField(
        value = if (tip == null) TextFieldValue() else {
            TextFieldValue(
                tip!!.value,
                selection = TextRange(tip!!.value.length),
            )
        },
        onValueChange = { newValue: TextFieldValue -> model.onCustomTipSet(newValue.text) },
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .focusRequester(focusRequester)
            .padding(horizontal = 0.dp, vertical = 8.dp),
        textStyle = LocalTextStyle.current.copy(
            color = colorResource(id = R.color.text_header),
            fontSize = 40.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(onDone = {
            keyboardController?.hide()
            focusManager.clearFocus()
            if (tip?.isInvalid == false) model.onDoneClicked()
        }),
        isError = tipError?.isError ?: false,
        supportingText = if (tipError?.isError == true) {
            {
                // If the error carries no message resource, the text falls back to
                // R.string.error_message.
                Text(
                    text = stringResource(tipError?.message ?: R.string.error_message),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.error,
                )
            }
        } else {
            // With no error, supporting text is null, so nothing is shown under the field.
            null
        },
        singleLine = true,
        maxLines = 1,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent,
        ),
    )
}


/**
 * One selectable tip. When isSelected is true, the card and text colours change. A card without a
 * tipValue is the "other" entry. enabled is passed as tips.isCustom(). On click, openSheet runs
 * first when the tip is custom, and then the model is told which tip was tapped.
 */
@Composable
private fun TipCard(
    tips: TipViewModel.SelectableTips,
    model: TipViewModel,
    openSheet: () -> Unit = {},
) {
    val textColour = colorResource(
        id =
            if (tips.isSelected)
                R.color.tip_text_selected else R.color.action_button_background
    )

    Column(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,

        ) {
        CardWithoutTonalElevation(
            modifier = Modifier
                .wrapContentHeight()
                .wrapContentWidth()
                .padding(vertical = 8.dp)
                .defaultMinSize(
                    minWidth = 70.dp,
                    minHeight = 80.dp,
                ),
            shape = RoundedCornerShape(10),
            backgroundColor = colorResource(
                id =
                    if (tips.isSelected) R.color.text_header else R.color.card_background,
            ),
            borderWidth = 12.dp,
            enabled = tips.isCustom(),
            onClick = {
                if (tips.isCustom()) openSheet()
                model.onTipClicked(tips)
            },
        ) {
            // With no tipValue, the card shows the "other" label. Otherwise it shows the
            // percentage formatted into R.string.tip_amount.
            Text(
                text = if (tips.tipValue == null) {
                    stringResource(
                        R.string.rating_other,
                    )
                } else {
                    stringResource(
                        R.string.tip_amount,
                        tips.tipValue.percentage,
                    )
                },
                modifier = Modifier
                    .wrapContentHeight(),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,

                style = MaterialTheme.typography.bodyMedium.copy(
                    color = textColour,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                ),
            )
            // The amount line appears only for cards with a tipValue, so the custom card shows a
            // single line.
            if (tips.tipValue != null) {
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = tips.tipValue.amount,
                    modifier = Modifier
                        .wrapContentHeight(),
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,

                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = textColour,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    ),
                )
            }
        }
    }
}

/**
 * Lays the cards out in a FlowRow with 16dp gaps, wrapping onto new rows when they don't fit. A
 * null list draws an empty row. The same openSheet callback is handed to every card.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TipToSelect(
    standardMargin: Dp,
    list: List<TipViewModel.SelectableTips>?,
    model: TipViewModel,
    openSheet: () -> Unit = {},
) {
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = standardMargin),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        list?.forEach {
            TipCard(it, model, openSheet)
        }
    }
}


/**
 * Public entry point, also usable as a preview. It places Content inside SetUp, using the same
 * empty-SavedStateHandle default model as Content.
 */
@Composable
@Preview
fun TippingComposable(model: TipViewModel= TipViewModel(SavedStateHandle())) {
    SetUp {
        Content(model)
    }
}

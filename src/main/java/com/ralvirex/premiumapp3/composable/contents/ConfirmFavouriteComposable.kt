/*
 * Builds the Compose screen for saving an address as a favourite, driven entirely by LiveData on
 * ConfirmFavouriteViewModel. Content observes which categories to offer, the selected category,
 * the custom name, and the save button's text and state, then lays out a pin tile with the
 * address, the category buttons, an optional name field and the save button. User actions flow
 * back one way: category taps call onFavouriteClicked, name edits call onCustomTextChange and
 * onCustomTextDone, and the button calls saveFavourite. The view model answers by updating the
 * observed values, which recompose the screen. AddressLines shrinks one shared font until both
 * address lines fit.
 */
package com.ralvirex.premiumapp3.composable.contents

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.controls.CardTextField
import com.ralvirex.premiumapp3.composable.controls.LoadingButton
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress
import com.ralvirex.premiumapp3.ui.controls.LoadingButton as LoadingButtonState
import com.ralvirex.premiumapp3.viewmodels.ConfirmFavouriteViewModel

/**
 * The default argument is evaluated on every call that omits it, as the preview does, so each such
 * call builds its own view model over an empty SavedStateHandle rather than sharing one.
 */
@Composable
@Preview
fun ConfirmFavouriteComposable(viewModel: ConfirmFavouriteViewModel = ConfirmFavouriteViewModel(SavedStateHandle())){
    SetUp {
        Content(viewModel)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Content(viewModel: ConfirmFavouriteViewModel = ConfirmFavouriteViewModel(SavedStateHandle())) {

    // Adds the system bar's top inset to navigation_margin_top, so the title starts below the
    // status bar however tall that bar is on the device.
    val topPadding = WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
        .plus(dimensionResource(id = R.dimen.navigation_margin_top))
    val margin = dimensionResource(id = R.dimen.standard_margin)
    val largerMargin = dimensionResource(id = R.dimen.larger_margin)
    val currentRadius = dimensionResource(id = R.dimen.small_corner_radius)
    val cardBackgroundColour = colorResource(id = R.color.card_background)
    // Read without an initial value, so this is null until the LiveData first emits; the code
    // below reads first as the Home flag and second as the Work flag.
    val showFavouriteCategory by viewModel.showFavouriteCategory.observeAsState()
    val selectedCategory by viewModel.selectedCategory.observeAsState()
    val addButtonText by viewModel.addButtonText.observeAsState("")
    // Starts as NotReady, which keeps the save button hidden until the view model moves the button
    // into another state.
    val addButtonState by viewModel.addButtonState.observeAsState(LoadingButtonState.State.NotReady)
    val customText by viewModel.customText.observeAsState(TextFieldValue(""))

    Column(
        modifier = Modifier.padding(
            start = margin,
            top = topPadding,
            end = margin,
            bottom = largerMargin
        ),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = stringResource(id = R.string.add_favourite),
            style = MaterialTheme.typography.titleMedium
        )

        Spacer(modifier = Modifier.height(margin))

        Row(horizontalArrangement = Arrangement.Start) {
            // A fixed pin tile: the click handler is empty and every colour slot uses the same
            // background, so it looks the same whether enabled or disabled and keeps 10dp
            // elevation in every interaction state.
            Card(
                onClick = {},
                modifier = Modifier
                    .size(50.dp),
                shape = RoundedCornerShape(currentRadius),
                colors = CardColors(
                    containerColor = cardBackgroundColour,
                    contentColor = cardBackgroundColour,
                    disabledContentColor = cardBackgroundColour,
                    disabledContainerColor = cardBackgroundColour
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 10.dp, pressedElevation = 10.dp, focusedElevation = 10.dp, hoveredElevation = 10.dp, draggedElevation = 10.dp),
            ) {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .background(cardBackgroundColour)) {
                    Icon(
                        modifier = Modifier
                            .size(28.dp)
                            .align(Alignment.Center),
                        painter = painterResource(id = R.drawable.ic_pin),
                        contentDescription = stringResource(id = R.string.add_favourite),
                        tint = colorResource(id = R.color.pickup_colour)
                    )
                }

            }


            Spacer(modifier = Modifier.width(margin))

            // Centred vertically against the 50dp pin tile, so one or two address lines sit level
            // with the icon.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top
            ) {
                AddressLines(viewModel)
            }
        }
        Spacer(modifier = Modifier.height(30.dp))

        Text(
            text = stringResource(id = R.string.add_it_as),
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
        )


        Spacer(modifier = Modifier.height(margin))

        // The box fills the width only when neither flag is false, so its centred content lands in
        // the middle of the screen. Tracing the flags: null or (true, true) gives fillMaxWidth;
        // (true, false) or (false, anything) gives a wrapped box that sits at the column's start.
        Box(
            modifier = if(showFavouriteCategory?.first != false){
                if(showFavouriteCategory?.second != false){
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                }else{
                    Modifier.wrapContentWidth()
                        .wrapContentHeight()
                }
            } else{
                Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
            },
            contentAlignment = Alignment.Center
        ) {
            // With Int.MAX_VALUE items per row, rows break only when the buttons run out of width,
            // never because of a count.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(margin),
                verticalArrangement = Arrangement.Top,
                maxItemsInEachRow = Int.MAX_VALUE
            ) {
                // Uses == true, so a null pair hides Home here even though the width check above
                // treats null as showing both. For example, before the first emission only the
                // Other button shows, centred in a full-width box.
                if(showFavouriteCategory?.first == true){
                    FavouriteAddressTypeButton(
                        stringResource(id = R.string.favourite_home),
                        R.drawable.ic_home,
                        selectedCategory == FavouriteAddress.Category.Home,
                        FavouriteAddress.Category.Home,
                        viewModel
                    )
                }
                if(showFavouriteCategory?.second == true){
                    FavouriteAddressTypeButton(
                        stringResource(id = R.string.favourite_work),
                        R.drawable.ic_work,
                        selectedCategory == FavouriteAddress.Category.Work,
                        FavouriteAddress.Category.Work,
                        viewModel
                    )
                }
                // Custom is offered whatever the flags say, so at least one category button is
                // always shown.
                FavouriteAddressTypeButton(stringResource(id = R.string.favourite_other), R.drawable.ic_menu, selectedCategory == FavouriteAddress.Category.Custom,FavouriteAddress.Category.Custom, viewModel)
            }
        }

        // The name field is in the composition only while Custom is selected; choosing Home or
        // Work removes it.
        if(selectedCategory == FavouriteAddress.Category.Custom){
            Column(
                verticalArrangement = Arrangement.Top
            ) {
                Spacer(modifier = Modifier.height(margin))
                Text(
                    text = stringResource(id = R.string.what_to_call_it),
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
                )

                Spacer(modifier = Modifier.height(margin))

                // The value comes from the view model's customText, and each edit goes back
                // through onCustomTextChange, so the field shows only what the view model stores;
                // the third lambda calls onCustomTextDone.
                CardTextField(customText, { viewModel.onCustomTextChange(it) }, {viewModel.onCustomTextDone()})
            }

        }

        // Takes all leftover height in the column, pushing the save button to the bottom of the
        // screen.
        Spacer(modifier = Modifier.weight(1f))

        // Shown in every state except NotReady, with a fade on each change of visibility.
        AnimatedVisibility(visible = addButtonState != LoadingButtonState.State.NotReady, enter = fadeIn(), exit = fadeOut()) {
            LoadingButton(addButtonState, addButtonText, Modifier
                .fillMaxWidth()
                .height(60.dp), {viewModel.saveFavourite()})
        }
    }

    // Transparent layer that swallows touches while the favourite is being saved
    if(addButtonState == LoadingButtonState.State.Active || addButtonState == LoadingButtonState.State.Success){
        // Remembered so the same interaction source survives recomposition; with indication null,
        // taps on the overlay show no ripple.
        val source = remember{ MutableInteractionSource() }
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .clickable(interactionSource = source, indication = null, enabled = true, onClick = {}))
    }


}

@Composable
private fun AddressLines(viewModel: ConfirmFavouriteViewModel){
    // Starts as two empty lines until the view model emits an address.
    val address by viewModel.displayAddress.observeAsState(Pair("", ""))
    val minTextSize = 12.sp
    val initialStyle = MaterialTheme.typography.bodyMedium.copy(
        color = colorResource(id = R.color.text_header), fontSize = 16.sp)
    // Keyed on address, so a new address restarts from the 16sp style instead of keeping the size
    // the previous address shrank to.
    var textStyle by remember(address){mutableStateOf(initialStyle)}
    // The flags record whether the first and second lines have finished fitting. They start false
    // so nothing draws before the first layout, and start again for each new address.
    var readyToDraw by remember(address){ mutableStateOf(Pair(false, false)) }
    // Each line stays clipped until the font has reached minTextSize; only then can it switch to
    // an ellipsis.
    var overflow1 by remember(address){ mutableStateOf(TextOverflow.Clip) }
    var overflow2 by remember(address){ mutableStateOf(TextOverflow.Clip) }



    Text(
        text = address.first,
        modifier = Modifier
            .fillMaxWidth()
            .drawWithContent {
                // Drawing waits for both flags, so neither line is seen at a size the other line's
                // layout may still shrink.
                if (readyToDraw.let { it.first && it.second }) {
                    drawContent()
                }
            },
        fontWeight = FontWeight.Bold,
        style = textStyle,
        softWrap = false,
        maxLines = 1,
        overflow = overflow1,
        onTextLayout = { textLayoutResult ->
            if(textLayoutResult.didOverflowWidth){
                // Each overflow shrinks the shared style by 10% and relayouts, until the font
                // reaches minTextSize. From 16sp that runs 16 → 14.4 → 12.96 → 11.66, which is
                // clamped to 12. Both lines use textStyle, so shrinking for either line shrinks
                // both.
                if (textStyle.fontSize > (minTextSize)) {
                    // Try a smaller font size.
                    textStyle = textStyle.copy(fontSize = (textStyle.fontSize * 0.9).let {
                        if (it < minTextSize) {
                            minTextSize
                        } else {
                            it
                        }
                    })
                    // Leaves the callback without setting the ready flag; the new style recomposes
                    // both Texts, and their next layout runs this check again at the smaller size.
                    return@Text
                }
            }

            if (textLayoutResult.didOverflowWidth) {
                // Reached only when the line still overflows at 12sp, so long addresses end in an
                // ellipsis at the minimum size.
                overflow1 = TextOverflow.Ellipsis
            }
            readyToDraw = readyToDraw.copy(first = true)
        }
    )

    // Mirrors the first line in normal weight, with its own overflow state and the second
    // readiness flag; both lines share textStyle, so they always end at one common size.
    Text(
        text = address.second,
        modifier = Modifier
            .fillMaxWidth()
            .drawWithContent {
                if (readyToDraw.let { it.first && it.second }) {
                    drawContent()
                }
            },
        fontWeight = FontWeight.Normal,
        style = textStyle,
        softWrap = false,
        maxLines = 1,
        overflow = overflow2,
        onTextLayout = { textLayoutResult ->
            if(textLayoutResult.didOverflowWidth){
                // A shrink triggered here also relayouts the first line at the smaller size, while
                // the first line's flag stays set from its earlier pass.
                if (textStyle.fontSize > (minTextSize)) {
                    // Try a smaller font size.
                    textStyle = textStyle.copy(fontSize = (textStyle.fontSize * 0.9).let {
                        if (it < minTextSize) {
                            minTextSize
                        } else {
                            it
                        }
                    })
                    return@Text
                }
            }

            if (textLayoutResult.didOverflowWidth) {
                overflow2 = TextOverflow.Ellipsis
            }
            readyToDraw = readyToDraw.copy(second = true)
        }
    )
}

/**
 * Stateless category chip: the selection arrives as isSelected, and a tap reports the category to
 * the view model, which changes selectedCategory and so recomposes every chip. A selected chip
 * uses the pickup colour, white semibold text and no border; an unselected chip uses the card
 * background and a 1dp border in the header text colour.
 */
@Composable
fun FavouriteAddressTypeButton(title: String, @DrawableRes iconRes: Int, isSelected: Boolean = false, category: FavouriteAddress.Category, viewModel: ConfirmFavouriteViewModel){

    val currentBackgroundColour = colorResource(if(isSelected) R.color.pickup_colour else R.color.card_background)
    val currentTextColour = colorResource( if(isSelected) R.color.white else R.color.text_header)
    val currentTextStyle = if(isSelected) MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold) else MaterialTheme.typography.bodyMedium
    val currentRadius = dimensionResource(id = R.dimen.small_corner_radius)
    val defaultBorder = BorderStroke(1.dp, currentTextColour)
    val selectedBorder = BorderStroke(0.dp, Color.Transparent)

    // Every CardColors slot uses the background colour, so the icon and text set their colours
    // explicitly through tint and color.
    Card(
        onClick = {viewModel.onFavouriteClicked(category)},
        shape = RoundedCornerShape(currentRadius),
        colors = CardColors(
            containerColor = currentBackgroundColour,
            contentColor = currentBackgroundColour,
            disabledContentColor = currentBackgroundColour,
            disabledContainerColor = currentBackgroundColour

        ),
        border = if(isSelected){selectedBorder}else{defaultBorder}
    ) {
        Row(modifier = Modifier
            .padding(horizontal = 14.dp, vertical = 12.dp)
            .wrapContentWidth(), horizontalArrangement = Arrangement.Start){
            // The content description is the add_favourite string for every category, not the
            // chip's title.
            Icon(
                modifier = Modifier
                    .size(22.dp)
                    .align(Alignment.CenterVertically),
                painter = painterResource(id = iconRes),
                contentDescription = stringResource(id = R.string.add_favourite),
                tint = currentTextColour
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = title, color = currentTextColour, style = currentTextStyle)
        }
    }



}

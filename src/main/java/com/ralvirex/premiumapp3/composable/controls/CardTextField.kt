/*
 * Draws a single-line text input inside an elevated, rounded card whose background also fills the
 * text field, so the two look like one surface. The caller owns the text: each edit goes to
 * onValueChanged, and the field shows only the value passed back in as text. When the keyboard's
 * Done action fires, focus is cleared first and onDone runs after. A preview and a hint-colored
 * placeholder helper complete the file.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.theming.AppTheme

@Composable
fun CardTextField(text: TextFieldValue, onValueChanged: (value: TextFieldValue) -> Unit, onDone: () -> Unit ) {
    val cardBackgroundColor = colorResource(R.color.card_background)
    val cardShape = RoundedCornerShape(dimensionResource(R.dimen.small_corner_radius))
    // Every slot gets the card background, and the text field containers below reuse it so no seam
    // shows between card and field.
    val cardColors = CardColors(cardBackgroundColor, cardBackgroundColor, cardBackgroundColor, cardBackgroundColor)
    val cardModifier = Modifier.wrapContentSize()
    // All states share 10.dp, so the shadow stays the same on press, focus, hover or drag.
    val cardElevation = CardDefaults.cardElevation(defaultElevation = 10.dp, pressedElevation = 10.dp,
        focusedElevation = 10.dp, hoveredElevation = 10.dp, draggedElevation = 10.dp)

    Card(modifier = cardModifier, shape = cardShape, colors = cardColors, elevation = cardElevation) {
        // remember keeps one FocusRequester across recompositions, so the modifier below is always
        // bound to the same instance.
        val focusRequester = remember { FocusRequester() }
        val focusManager = LocalFocusManager.current
        val modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)


        val textBodyColor = colorResource(R.color.text_body)
        // Clearing both indicator colors removes the field's underline, leaving the card shape as
        // the only outline.
        val colors = TextFieldDefaults.colors(
            unfocusedContainerColor = cardBackgroundColor,
            focusedContainerColor = cardBackgroundColor,
            disabledContainerColor = cardBackgroundColor,
            cursorColor = textBodyColor,
            selectionColors = TextSelectionColors(handleColor = colorResource(R.color.text_body), backgroundColor = colorResource(R.color.textHighlight)),
            unfocusedIndicatorColor = Color.Transparent,
            focusedIndicatorColor =  Color.Transparent)
        val txtStyle = MaterialTheme.typography.bodyMedium
        val keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words, keyboardType = KeyboardType.Text)
        // clearFocus(true) forces focus off the field even if it would not release it, and this
        // happens before the caller's onDone runs.
        val keyboardActions = KeyboardActions(onDone  = {
            focusManager.clearFocus(true)
            onDone() })

        // The field is controlled. If onValueChanged never feeds the new value back into text,
        // typing leaves the field unchanged.
        TextField(
            value = text,
            onValueChange = { onValueChanged(it) },
            modifier = modifier,
            textStyle = txtStyle,
            placeholder = { TextFieldPlaceholder(stringResource(R.string.customer_name_hint))},
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            colors = colors
        )
    }
}

@Composable
@Preview
fun PreviewCardTextField() {
    AppTheme {
        // An empty value makes the placeholder hint visible in the preview.
        CardTextField(text = TextFieldValue(""), onValueChanged = { }, onDone = {})
    }
}

@Composable
fun TextFieldPlaceholder(text: String) {
    // Copying bodyMedium keeps the hint in the same style as the typed text and changes only its
    // color.
    Text(text, style = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.text_hint)))
}

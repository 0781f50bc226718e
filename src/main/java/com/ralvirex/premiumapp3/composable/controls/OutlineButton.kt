/*
 * Draws a Material 3 button as an outline only: no fill, no elevation, a thin white rounded border
 * and a label in the app's light text colour. The caller supplies width and placement through
 * modifier and receives clicks through onClick.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvirex.premiumapp3.R

@Composable
fun OutlineButton(text: String, modifier: Modifier, onClick: () -> Unit) {

    // Every colour is transparent, so the button paints no background. The label stays visible
    // because the Text below sets its own colour instead of using contentColor.
    val outlineColors = ButtonColors(
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        disabledContainerColor = Color.Transparent,
        disabledContentColor = Color.Transparent
    )
    val paddingValues = PaddingValues(horizontal = 24.dp, vertical = 12.dp)
    val buttonShape = MaterialTheme.shapes.small
    val buttonElevation = ButtonDefaults.buttonElevation(0.dp)

    // Height 60dp is applied after the caller's modifier. The border uses its own 8dp
    // RoundedCornerShape, separate from buttonShape, which comes from the theme and sets the
    // button's own shape.
    Button(
        onClick = { onClick() },
        modifier = modifier
            .height(60.dp)
            .border(1.dp, color = Color.White, shape = RoundedCornerShape(8.dp)),
        shape = buttonShape,
        colors = outlineColors,
        elevation = buttonElevation,
        contentPadding = paddingValues

    ) {
        Text(
            text = text,
            color = colorResource(R.color.light_text),
            fontSize = 14.sp,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/*
 * Wraps Material3 Text so screens share one text composable with the app's defaults.
 */
package com.alretro.selfcare.core.ui.views.texts

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/**
 * Text with the app's parameter order: modifier, text, color, style. An unspecified color takes
 * the style's color.
 */
@Composable
fun CustomText(
    modifier: Modifier = Modifier,
    text: String,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
) {
    // Every argument passes through unchanged: a null fontWeight or textAlign leaves the style's
    // own value, and maxLines of Int.MAX_VALUE sets no line limit.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontWeight = fontWeight,
        textAlign = textAlign,
        maxLines = maxLines,
        style = style,
    )
}

/*
 * Defines three Compose button wrappers over the Material3 Button, IconButton and TextButton. Each
 * adds the bounceClick modifier and forwards onClick unchanged. The two labelled buttons render
 * their text through CustomText and, when a Painter is supplied, place an icon after the text,
 * separated by ButtonIconSpacer and sized by SizeConstants.buttonIconSize.
 */
package com.alretro.selfcare.core.ui.views.buttons

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import com.alretro.selfcare.core.ui.views.modifiers.bounceClick
import com.alretro.selfcare.core.ui.views.spacers.ButtonIconSpacer
import com.alretro.selfcare.core.ui.views.texts.CustomText
import com.alretro.selfcare.core.utils.constants.SizeConstants

/**
 * Only the container colour is overridden through ButtonDefaults.buttonColors; other button
 * colours stay as that call sets them, and enabled is passed straight to Button.
 */
@Composable
fun CustomButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    backgroundColor: Color = Color.Unspecified,
    text: String,
    textStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    textColour: Color = Color.Unspecified,
    fontWeight: FontWeight? = null,
    icon: Painter? = null,
    iconTint: Color = Color.Unspecified
) {
    Button(
        onClick = onClick,
        modifier = modifier.bounceClick(),
        colors = ButtonDefaults.buttonColors(
            containerColor = backgroundColor
        ),
        enabled = enabled
    ) {
        // A null fontWeight becomes FontWeight.Normal, so CustomText always receives an explicit
        // weight.
        CustomText(
            text = text,
            color = textColour,
            style = textStyle,
            fontWeight = fontWeight ?: FontWeight.Normal
        )
        // The icon is drawn only when one is given, and it reuses the button text as its content
        // description.
        if (icon != null) {
            ButtonIconSpacer()
            Icon(
                painter = icon,
                contentDescription = text,
                modifier = Modifier.size(SizeConstants.buttonIconSize),
                tint = iconTint
            )
        }
    }
}

/**
 * Unlike the other two wrappers, bounceClick here is applied to the inner Icon rather than to the
 * IconButton, and no caller modifier is accepted.
 */
@Composable
fun CustomIconButton(
    onClick: () -> Unit,
    icon: Painter,
    contentDescription: String? = null,
) {
    IconButton(
        onClick = onClick,
        content = {
            Icon(
                painter = icon,
                contentDescription = contentDescription,
                modifier = Modifier
                    .size(SizeConstants.buttonIconSize)
                    .bounceClick()
            )
        }
    )
}



/**
 * Follows the CustomButton layout, but has no background colour, enabled flag or icon tint
 * parameter.
 */
@Composable
fun CustomTextButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    textStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    textColour: Color = Color.Unspecified,
    fontWeight: FontWeight? = null,
    icon: Painter? = null
) {
    TextButton(
        onClick = onClick,
        modifier = modifier.bounceClick(),
        content = {
            CustomText(
                text = text,
                color = textColour,
                style = textStyle,
                fontWeight = fontWeight ?: FontWeight.Normal
            )

            if (icon != null) {
                ButtonIconSpacer()
                // No tint is passed here, so the icon keeps the default tint of Icon.
                Icon(
                    painter = icon,
                    contentDescription = text,
                    modifier = Modifier.size(SizeConstants.buttonIconSize)
                )
            }
        }
    )
}

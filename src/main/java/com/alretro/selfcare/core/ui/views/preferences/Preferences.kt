/*
 * Renders a settings row that pairs a title and an optional description with a Material 3 switch.
 * The user can toggle it with the switch itself or by tapping anywhere on the row.
 * SwitchPreferenceItem builds one shared content lambda, then wraps it in an elevated Card or a
 * clipped clickable Column, chosen by containerStyle. It keeps no state: the caller owns checked
 * and receives every toggle through onCheckedChange. defaultSwitchColors supplies theme-based
 * switch colors when the caller passes none.
 */
package com.alretro.selfcare.core.ui.views.preferences

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp

import com.alretro.selfcare.R
import com.alretro.selfcare.core.ui.views.spacers.ExtraTinyVerticalSpacer
import com.alretro.selfcare.core.ui.views.texts.CustomText
import com.alretro.selfcare.core.utils.constants.SizeConstants

@Composable
fun SwitchPreferenceItem(
    title: String,
    description: String?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    containerStyle: SwitchPreferenceContainerStyle = SwitchPreferenceContainerStyle.Plain,
    titleStyle: TextStyle = MaterialTheme.typography.bodyLarge,
    descriptionStyle: TextStyle = MaterialTheme.typography.bodySmall,
    titleFontWeight: FontWeight = FontWeight.Bold,
    switchColors: SwitchColors = defaultSwitchColors(),
    contentPadding: Dp = SizeConstants.largeSize
) {
    val baseTitleColor = colorResource(R.color.colorBlack)
    val baseDescriptionColor = colorResource(R.color.colorBlackDigi)
    // Disabled text keeps its hue but drops to 0.38 alpha, so an opaque color renders at 38%
    // opacity.
    val titleColor =
        if (enabled) baseTitleColor
        else baseTitleColor.copy(alpha = 0.38f)
    val descriptionColor =
        if (enabled) baseDescriptionColor
        else baseDescriptionColor.copy(alpha = 0.38f)

    // The layout is defined once so both container styles render identical content and differ only
    // in their wrapper and click handling.
    val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(contentPadding)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight lets the title take only the width left after the Switch is measured.
                // A long title therefore wraps to at most two lines instead of pushing the switch
                // off the row.
                CustomText(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = SizeConstants.mediumSize),
                    title,
                    titleColor,
                    titleStyle,
                    maxLines = 2,
                    fontWeight = titleFontWeight
                )

                // The switch reports its new value directly, while taps elsewhere on the row go
                // through rowClick.
                Switch(
                    checked = checked,
                    onCheckedChange = onCheckedChange,
                    enabled = enabled,
                    colors = switchColors
                )
            }

            // A null, empty or whitespace-only description skips both the spacer and the text, so
            // no stray gap is left under the row.
            if (!description.isNullOrBlank()) {
                ExtraTinyVerticalSpacer()

                CustomText(
                    text = description,
                    color = descriptionColor,
                    style = descriptionStyle
                )
            }
        }
    }

    // The row tap inverts the current value, so with checked true it calls onCheckedChange(false).
    // Keying remember on checked rebuilds the lambda after each change; without that key it would
    // keep the first captured value and send the same result on every tap.
    val rowClick = remember(onCheckedChange, checked) { { onCheckedChange(!checked) } }

    when (containerStyle) {
        SwitchPreferenceContainerStyle.Card -> {
            // Horizontal padding after fillMaxWidth insets the card from the screen edges. When
            // disabled, the card ignores taps as the Switch does.
            Card(
                onClick = rowClick,
                enabled = enabled,
                modifier = modifier
                    .fillMaxWidth()
                    .padding(horizontal = SizeConstants.largeSize),
                shape = MaterialTheme.shapes.large,
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(R.color.colorSurface)
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = SizeConstants.extraSmallSize)
            ) {
                content()
            }
        }

        SwitchPreferenceContainerStyle.Plain -> {
            // clip comes before clickable so the ripple stays inside the rounded corners. When
            // enabled is false, taps on the row are ignored, as they are on the switch.
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(SizeConstants.smallSize))
                    .clickable(
                        enabled = enabled,
                        onClick = rowClick
                    )
            ) {
                content()
            }
        }
    }
}

/**
 * The colors are read from MaterialTheme.colorScheme at composition, so they follow whichever
 * theme is active.
 */
@Composable
private fun defaultSwitchColors(): SwitchColors = SwitchDefaults.colors(
    checkedThumbColor = MaterialTheme.colorScheme.primary,
    checkedTrackColor = MaterialTheme.colorScheme.primaryContainer,
    uncheckedThumbColor = MaterialTheme.colorScheme.outline,
    uncheckedTrackColor = MaterialTheme.colorScheme.surfaceVariant
)

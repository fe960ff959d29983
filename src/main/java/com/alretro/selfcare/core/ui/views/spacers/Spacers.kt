/*
 * Gives layouts fixed empty gaps, each a Spacer sized from one SizeConstants value so spacing
 * stays on the shared scale. All but ButtonIconSpacer set only a height, so they separate items in
 * a Column and add no width in a Row.
 */
package com.alretro.selfcare.core.ui.views.spacers

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.alretro.selfcare.core.utils.constants.SizeConstants

/**
 * Horizontal gap between a button's text and its icon.
 */
@Composable
fun ButtonIconSpacer() = Spacer(modifier = Modifier.width(SizeConstants.smallSize))

/**
 * 2.dp, the smallest non-zero step of the scale.
 */
@Composable
fun ExtraTinyVerticalSpacer() = Spacer(modifier = Modifier.height(SizeConstants.extraTinySize))

@Composable
fun SmallVerticalSpacer() = Spacer(modifier = Modifier.height(SizeConstants.smallSize))

@Composable
fun MediumVerticalSpacer() = Spacer(modifier = Modifier.height(SizeConstants.mediumSize))

@Composable
fun LargeVerticalSpacer() = Spacer(modifier = Modifier.height(SizeConstants.largeSize))

@Composable
fun LargeIncreasedVerticalSpacer() = Spacer(modifier = Modifier.height(SizeConstants.largeIncreasedSize))

@Composable
fun ExtraExtraLargeVerticalSpacer() = Spacer(modifier = Modifier.height(SizeConstants.extraExtraLargeSize))

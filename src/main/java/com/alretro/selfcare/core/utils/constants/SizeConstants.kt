/*
 * Holds the dp sizes that spacers, paddings and icons share, so the spacing scale changes in one
 * place.
 */
package com.alretro.selfcare.core.utils.constants

import androidx.compose.ui.unit.dp

/**
 * The sizes the views share, smallest first.
 */
object SizeConstants {
    val zeroSize = 0.dp
    val extraTinySize = 2.dp
    val extraSmallSize = 4.dp
    val smallSize = 8.dp
    val mediumSize = 12.dp
    val largeSize = 16.dp
    val largeIncreasedSize = 20.dp
    val extraLargeIncreasedSize = 28.dp
    val extraExtraLargeSize = 32.dp
    val ninetySixSize = 96.dp

    /**
     * Same value as largeIncreasedSize, but changing either leaves the other alone.
     */
    val buttonIconSize = 20.dp
}

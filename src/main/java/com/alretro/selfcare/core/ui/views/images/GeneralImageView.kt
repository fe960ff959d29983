/*
 * Declares a composable that takes a modifier and an optional content description.
 */
package com.alretro.selfcare.core.ui.views.images

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun GeneralImageView(
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
)
{

}

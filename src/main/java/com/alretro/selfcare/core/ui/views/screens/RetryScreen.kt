/*
 * Lays out a centred error screen with a bold title, a message and a Retry button, reading both
 * texts from the resource ids the caller passes. The button only forwards its click to onRetry, so
 * the caller decides what retrying does.
 */
package com.alretro.selfcare.core.ui.views.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.alretro.selfcare.R
import com.alretro.selfcare.core.ui.views.buttons.CustomButton
import com.alretro.selfcare.core.ui.views.spacers.LargeVerticalSpacer
import com.alretro.selfcare.core.ui.views.spacers.SmallVerticalSpacer
import com.alretro.selfcare.core.ui.views.texts.CustomText
import com.alretro.selfcare.core.utils.constants.SizeConstants

/**
 * A full-size screen with a centred title and message and a Retry button that calls onRetry.
 */
@Composable
fun RetryScreen(
    titleResId: Int,
    messageResId: Int,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // fillMaxSize with Center arrangement centres the whole group vertically, and the 16.dp
    // padding keeps long messages off the screen edges.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(SizeConstants.largeSize),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CustomText(
            text = stringResource(titleResId),
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        // An 8.dp gap ties the message to its title, while the 16.dp gap before the button sets
        // the action apart.
        SmallVerticalSpacer()
        CustomText(
            text = stringResource(messageResId),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        LargeVerticalSpacer()
        // The label and refresh icon are fixed resources, so every retry screen shows the same
        // button.
        CustomButton(
            onClick = onRetry,
            text = stringResource(R.string.main_retry_action_retry),
            icon = painterResource(R.drawable.ic_refresh),
        )
    }
}

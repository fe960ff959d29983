/*
 * Shows a loading state that fills the available space: a circular progress indicator of
 * adjustable size, centered, optionally followed by a spaced, localized loading label.
 */
package com.alretro.selfcare.core.ui.views.layouts

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp

import com.alretro.selfcare.R
import com.alretro.selfcare.core.ui.views.spacers.MediumVerticalSpacer
import com.alretro.selfcare.core.utils.constants.SizeConstants

@Composable
fun LoadingScreen(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(SizeConstants.zeroSize),
    indicatorSize: Dp = SizeConstants.ninetySixSize,
    showText: Boolean = true
) {
    // The column centers its children on both axes, so the indicator, or the indicator and label
    // together, sits in the middle of the padded area.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(paddingValues)
            .animateContentSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This uses a fresh Modifier, so the caller's modifier applies only to the column. No
        // progress value is passed, so the indicator spins indefinitely.
        CircularProgressIndicator(modifier = Modifier.size(indicatorSize))
        // When showText is false the spacer is skipped as well, leaving only the indicator.
        if (showText) {
            MediumVerticalSpacer()
            Text(
                text = stringResource(id = R.string.loading),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

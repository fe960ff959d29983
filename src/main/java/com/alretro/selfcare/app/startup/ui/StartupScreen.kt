/*
 * Draws a full-screen startup page with a logo and description at the top and two actions at the
 * bottom, on a solid brand-colour background. The screen keeps no state of its own. Its two
 * buttons only pass StartupEvent.Start or StartupEvent.Skip to the caller's onEvent, so what
 * happens next is decided outside this code. An outer column pushes the header group and the
 * action group to opposite ends of the screen.
 */
package com.alretro.selfcare.app.startup.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.alretro.selfcare.R
import com.alretro.selfcare.app.startup.ui.contract.StartupEvent
import com.alretro.selfcare.core.ui.views.buttons.CustomButton
import com.alretro.selfcare.core.ui.views.buttons.CustomTextButton
import com.alretro.selfcare.core.ui.views.spacers.LargeIncreasedVerticalSpacer
import com.alretro.selfcare.core.ui.views.spacers.MediumVerticalSpacer
import com.alretro.selfcare.core.ui.views.texts.CustomText
import com.alretro.selfcare.core.utils.constants.SizeConstants

/**
 * The caller's modifier is applied only to the outer Box, so callers can size or position the
 * whole screen but cannot change the inner layout.
 */
@Composable
fun StartupScreen(
    onEvent: (StartupEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // The background sits on the Box, while the system-bar inset padding is applied on the inner
    // Column, so the colour reaches under the status and navigation bars and the content stays
    // clear of them.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color = colorResource(id = R.color.colorBlueDigi))
    ) {
        // System-bar padding comes first and the fixed inner padding is added on top. SpaceBetween
        // puts the first child at the top and the second at the bottom.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(WindowInsets.systemBars.asPaddingValues())
                .padding(SizeConstants.extraLargeIncreasedSize),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The width fraction followed by aspectRatio(1f) gives a square 60% as wide as the
                // column. For example, a 300dp column gives a 180x180dp logo. FillBounds stretches
                // the drawable to fill that square. A null contentDescription makes accessibility
                // services treat the logo as decorative.
                Image(
                    painter = painterResource(R.drawable.my_digi_logo),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth(0.6f)
                        .aspectRatio(1f)
                        .clip(MaterialTheme.shapes.medium),
                    contentScale = ContentScale.FillBounds
                )
                LargeIncreasedVerticalSpacer()
                CustomText(
                    text = stringResource(R.string.startup_screen_description),
                    style = MaterialTheme.typography.bodyLarge.copy(color = Color.White),
                    textAlign = TextAlign.Center,
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // remember keyed on onEvent keeps the same click lambda across recompositions
                // until the caller passes a different onEvent. The button reverses the screen's
                // colours: a white fill with brand-coloured text.
                CustomButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    onClick = remember(onEvent) { { onEvent(StartupEvent.Start) } },
                    text = stringResource(R.string.startup_screen_start_button),
                    backgroundColor = Color.White,
                    textColour = colorResource(id = R.color.colorBlueDigi),
                    fontWeight = FontWeight.Bold,
                    icon = painterResource(R.drawable.ic_next_arrow)
                )
                MediumVerticalSpacer()
                // Uses the same remembered-lambda pattern to send Skip.
                CustomTextButton(
                    onClick = remember(onEvent) { { onEvent(StartupEvent.Skip) } },
                    text = stringResource(R.string.startup_screen_skip_button),
                    textStyle = MaterialTheme.typography.labelLarge,
                    textColour = colorResource(R.color.colorWhite),
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

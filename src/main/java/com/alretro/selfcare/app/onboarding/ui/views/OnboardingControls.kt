/*
 * Draws the bottom controls of the onboarding pager: a page indicator sits above a fixed-height
 * slot that holds a Finish button and, on every page but the last, a text button. Whether the
 * pager shows its last page is a single boolean. It drives one transition that fades the Finish
 * button in and slides it up over 300 ms. Every tap only forwards to the caller's callbacks, so
 * any page change or exit must be done by the caller.
 */
package com.alretro.selfcare.app.onboarding.ui.views

import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alretro.selfcare.R
import com.alretro.selfcare.core.ui.views.buttons.CustomButton
import com.alretro.selfcare.core.ui.views.buttons.CustomTextButton
import com.alretro.selfcare.core.ui.views.spacers.ExtraExtraLargeVerticalSpacer
import com.alretro.selfcare.core.utils.constants.SizeConstants

/**
 * Reads pagerState.currentPage during composition, so a page change recomposes it and retargets
 * the transition.
 */
@Composable
fun OnboardingControls(
    onNextClicked: () -> Unit,
    onDoneClicked: () -> Unit,
    onIndicatorClicked: (Int) -> Unit,
    pagerState: PagerState,
    pageCount: Int
) {
    // With pageCount 3, only page index 2 counts as last. If pageCount is 0, the compared index is
    // -1, no page matches, and isLastPage stays false.
    val isLastPage = pagerState.currentPage == pageCount - 1

    // Both animations hang off this one transition, so fade and slide always run in step. Leaving
    // the last page plays them in reverse, back to alpha 0 and 40 dp down.
    val transition = updateTransition(targetState = isLastPage, label = "OnboardingTransition")

    // Animácia priehľadnosti tlačidla
    val alpha by transition.animateFloat(
        transitionSpec = { tween(durationMillis = 300) },
        label = "Alpha"
    ) { state ->
        if (state) 1f else 0f
    }

    // Animácia vertikálneho posunu
    val offsetY by transition.animateDp(
        transitionSpec = { tween(durationMillis = 300) },
        label = "OffsetY"
    ) { state ->
        if (state) 0.dp else 40.dp
    }

    // The start alignment applies to the button slot, while the indicator overrides it to centre
    // itself.
    Column(
        modifier = Modifier
            .padding(
                horizontal = 24.dp,
                vertical = SizeConstants.largeSize
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // It gets the same pagerState, so it follows currentPage, and a dot tap passes its page
        // index to onIndicatorClicked.
        PageIndicator(
            modifier = Modifier
                .padding(bottom = 24.dp)
                .align(Alignment.CenterHorizontally),
            pagerState = pagerState,
            pageCount = pageCount,
            onDotClicked = onIndicatorClicked,
        )

        // The Box has a fixed 56 dp height and no clipping, so the hidden button, pushed 40 dp
        // down, can extend below it while alpha keeps it invisible and enabled keeps it from taps.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Animované tlačidlo "Finish"
            CustomButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = offsetY)  // Vertikálny posun
                    .alpha(alpha),        // Priehľadnosť
                text = stringResource(id = R.string.onboarding_finish),
                textColour = colorResource(id = R.color.colorWhite),
                backgroundColor = colorResource(id = R.color.colorBlueDigi),
                icon = painterResource(id = R.drawable.ic_next_arrow),
                onClick = onDoneClicked,
                enabled = isLastPage,
            )

            // The Finish button stays composed on every page and is faded, shifted and disabled. This
            // button is declared after it, so the Box draws it on top.
            if (!isLastPage) {
                // CenterEnd places it at the right edge and vertically centred in the 56 dp slot.
                // Its click calls onNextClicked, and on the last page it leaves composition rather
                // than fading out.
                CustomTextButton(
                    modifier = Modifier
                        .align(Alignment.CenterEnd),
                    onClick = onNextClicked,
                    text = stringResource(R.string.startup_screen_skip_button),
                    textStyle = MaterialTheme.typography.labelLarge,
                    textColour = colorResource(id = R.color.colorBlueDigi),
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        // Adds fixed space below the button slot, inside the column's padding.
        ExtraExtraLargeVerticalSpacer()
    }
}

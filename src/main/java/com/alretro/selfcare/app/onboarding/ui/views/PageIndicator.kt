/*
 * Draws one row of circular dots that follows a Compose pager, one dot per page, and reports taps
 * on a dot through a callback. PageIndicator reads the pager's current page, offset fraction and
 * scroll state on each recomposition and turns them into an eased closeness value and a settled
 * flag for each dot. Dot animates those two inputs into the fill's alpha and scale, drawing the
 * fill over a faint background track.
 */
package com.alretro.selfcare.app.onboarding.ui.views

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.util.lerp
import com.alretro.selfcare.R
import com.alretro.selfcare.core.utils.constants.SizeConstants
import kotlin.math.abs

/**
 * pageCount sets how many dots are drawn and is read separately from pagerState; onDotClicked
 * receives the tapped dot's zero-based index.
 */
@Composable
fun PageIndicator(
    pagerState: PagerState,
    pageCount: Int,
    modifier: Modifier = Modifier,
    dotSize: Dp = SizeConstants.largeSize,
    dotSpacing: Dp = SizeConstants.smallSize,
    activeColor: Color = colorResource(R.color.colorBlueDigi),
    inactiveColor: Color = colorResource(R.color.colorCyanLight),
    onDotClicked: (Int) -> Unit,
) {
    // selectableGroup here, with Role.Tab on each dot, lets accessibility services treat the dots
    // as one set of tabs.
    Row(
        modifier = modifier.selectableGroup(),
        horizontalArrangement = Arrangement.spacedBy(dotSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        repeat(pageCount) { i ->
            val fractionFromCurrentPage = abs(pagerState.currentPage - i + pagerState.currentPageOffsetFraction)
            val clampedFraction = fractionFromCurrentPage.coerceIn(0f, 1f)
            // Distances of a page or more clamp to 1, so eased is 0 for far dots and rises towards
            // 1 as the pager nears this dot's page.
            val eased = FastOutSlowInEasing.transform(1f - clampedFraction)

            // Settled selection is true when this dot is the current page and the pager isn't mid-scroll.
            Dot(index = i, eased = eased, settledSelected = !pagerState.isScrollInProgress && pagerState.currentPage == i, dotSize = dotSize, activeColor = activeColor, inactiveColor = inactiveColor, onDotClicked = onDotClicked)
        }
    }
}

@Composable
private fun Dot(
    index: Int,
    eased: Float,
    settledSelected: Boolean,
    dotSize: Dp,
    activeColor: Color,
    inactiveColor: Color,
    onDotClicked: (Int) -> Unit,
) {
    // Scale is 1 only while this dot is settled-selected, so during any scroll every fill shrinks
    // towards zero and pops back on settle.
    val scale = animateFloatAsState(
        targetValue = if (settledSelected) 1f else 0f,
        animationSpec = MaterialTheme.motionScheme.fastSpatialSpec(),
        label = "dotPop",
    ).value
    val activeAlpha = animateFloatAsState(
        targetValue = eased,
        animationSpec = MaterialTheme.motionScheme.fastEffectsSpec(),
        label = "dotAlpha",
    ).value
    // The continuous page fraction grows the dot, the settled pop scales it in or out.
    val scaleFactor = lerp(1f, 1.25f, eased) * scale

    // The outer circle is a 23%-alpha inactive track that handles selection; the click lambda is
    // remembered per index and callback.
    Box(
        modifier = Modifier
            .size(dotSize)
            .clip(CircleShape)
            .background(inactiveColor.copy(alpha = 0.23f))
            .selectable(
                selected = settledSelected,
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.Tab,
                onClick = remember(index, onDotClicked) { { onDotClicked(index) } },
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // graphicsLayer scaling changes only drawing, not layout, so the dot's size and spacing
        // stay fixed while the fill grows or shrinks.
        Box(
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer {
                    scaleX = scaleFactor
                    scaleY = scaleFactor
                }
                .clip(CircleShape)
                .background(activeColor.copy(alpha = activeAlpha)),
        )
    }
}

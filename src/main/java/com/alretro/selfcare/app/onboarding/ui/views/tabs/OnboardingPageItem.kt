/*
 * Lays out a standard onboarding page as a centred column: a top spacer, then an optional image,
 * title and description. Nullable resource IDs for the text are turned into strings, with an empty
 * string when the ID is missing. Any blank text is left out together with its styling, so a page
 * may show only some of these parts.
 */
package com.alretro.selfcare.app.onboarding.ui.views.tabs

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.alretro.selfcare.R
import com.alretro.selfcare.app.onboarding.domain.model.OnboardingPage
import com.alretro.selfcare.core.ui.views.spacers.ExtraExtraLargeVerticalSpacer
import com.alretro.selfcare.core.ui.views.spacers.SmallVerticalSpacer
import com.alretro.selfcare.core.ui.views.texts.CustomText
import com.alretro.selfcare.core.utils.constants.SizeConstants

@Composable
fun OnboardingPageItem(
    page: OnboardingPage
) {
    // A missing ID becomes an empty string, which the isNotBlank checks below then hide.
    val title = page.titleResId?.let { stringResource(it) } ?: ""
    val description = page.descriptionResId?.let { stringResource(it) } ?: ""

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This top spacer is always drawn, even when the page has no image or text.
        ExtraExtraLargeVerticalSpacer()

        // The image is decorative, with a null content description. It spans the width minus the
        // horizontal padding, and it is followed by its own large spacer.
        page.imageResId?.let {
            Image(
                painter = painterResource(id = it),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = SizeConstants.extraExtraLargeSize)
            )

            ExtraExtraLargeVerticalSpacer()
        }

        // The title is shown bold and centred in the brand colour, with the headlineLarge style.
        if (title.isNotBlank()) {
            CustomText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = SizeConstants.smallSize),
                text = title,
                color = colorResource(id = R.color.colorBlueDigi),
                style = MaterialTheme.typography.headlineLarge,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }

        if (description.isNotBlank()) {
            // The small spacer is inside this check, so no gap is left when there is no
            // description; it is still drawn when there is no title.
            SmallVerticalSpacer()
            CustomText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = SizeConstants.smallSize),
                text = description,
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
            )
        }
    }
}

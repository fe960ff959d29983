/*
 * Lays out one scrollable onboarding page that may show an image and then a list of consent
 * switches, each drawn as a card. The page data sets whether each switch is checked. A toggle is
 * only passed to the caller as the switch's datastore type and its new value, so the caller must
 * supply an updated page for the switch to change.
 */
package com.alretro.selfcare.app.onboarding.ui.views.tabs

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.alretro.selfcare.app.onboarding.domain.model.OnboardingPage
import com.alretro.selfcare.core.data.local.datastore.DatastoreType
import com.alretro.selfcare.core.ui.views.preferences.SwitchPreferenceContainerStyle
import com.alretro.selfcare.core.ui.views.preferences.SwitchPreferenceItem
import com.alretro.selfcare.core.ui.views.spacers.LargeVerticalSpacer

@Composable
fun FirebaseConsentPageItem(
    page: OnboardingPage,
    onSwitchToggle: (DatastoreType, Boolean) -> Unit
) {
    // Vertical scrolling lets a long list of switch cards stay reachable on small screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image and the spacer after it are drawn only when the page has an image resource.
        page.imageResId?.let {
            // The page title doubles as the image's content description, or an empty string when
            // the page has no title.
            Image(
                painter = painterResource(id = it),
                contentDescription = page.titleResId?.let { title ->
                    stringResource(title)
                } ?: "",
                modifier = Modifier
                    .fillMaxWidth(0.6f)
                    .aspectRatio(1f)
                    .clip(MaterialTheme.shapes.medium),
                contentScale = ContentScale.FillBounds
            )

            LargeVerticalSpacer()
        }

        // Switches without both a title and a description are not shown
        page.switches?.forEach { uiSwitch ->
            val titleResId = uiSwitch.titleResId
            // Skipped switches leave no spacer either, so no empty gaps appear.
            val descriptionResId = uiSwitch.descriptionResId
            if (titleResId != null && descriptionResId != null) {
                // The handler is remembered with uiSwitch and onSwitchToggle as keys, so a new
                // lambda is built only when either of them changes.
                SwitchPreferenceItem(
                    title = stringResource(titleResId),
                    description = stringResource(descriptionResId),
                    checked = uiSwitch.checked,
                    onCheckedChange = remember(uiSwitch, onSwitchToggle) {
                        {
                            // A switch with no type ignores its toggle, and onSwitchToggle is
                            // never called for it.
                            uiSwitch.type?.let { switchType ->
                                onSwitchToggle(switchType, it)
                            }
                        }
                    },
                    containerStyle = SwitchPreferenceContainerStyle.Card,
                    titleStyle = MaterialTheme.typography.titleMedium
                )
                // A spacer follows each switch that is shown, including the last one.
                LargeVerticalSpacer()
            }
        }
    }
}

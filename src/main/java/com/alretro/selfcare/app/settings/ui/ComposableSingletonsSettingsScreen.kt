/*
 * Supplies two ready-made lazy-list item contents for the settings screen. One shows the Firebase
 * token preference. The other is a "data collection" section heading. Both are LazyItemScope
 * extensions, so they can be handed straight to a LazyColumn item.
 */
package com.alretro.selfcare.app.settings.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.alretro.selfcare.R
import com.alretro.selfcare.core.ui.views.texts.CustomText
import com.alretro.selfcare.core.utils.constants.SizeConstants

// Composable lambdas are captured once and reused across recompositions (no new allocations per recomposition).
object ComposableSingletonsSettingsScreen {
    /**
     * Only delegates to FirebaseTokenPreference and passes nothing from the item scope, so all of
     * its state comes from that composable.
     */
    internal val firebaseTokenItem: @Composable (LazyItemScope.() -> Unit) =
        {
            FirebaseTokenPreference()
        }

    /**
     * The heading text comes from stringResource at composition time. It is full width and start
     * aligned, and it is indented by SizeConstants.largeSize in the theme's primary colour.
     */
    internal val dataCollectionItem: @Composable (LazyItemScope.() -> Unit) =
        {
            CustomText(
                text = stringResource(R.string.data_collection),
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.primary,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(start = SizeConstants.largeSize),
                textAlign = TextAlign.Start,
            )
        }
}

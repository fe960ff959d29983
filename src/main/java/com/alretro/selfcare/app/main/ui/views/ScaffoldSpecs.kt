/*
 * Picks the scaffold settings for the current screen: only Settings gets a top bar, titled by
 * settings_title with showBack true, and every other screen gets the default spec.
 */
package com.alretro.selfcare.app.main.ui.views

import androidx.compose.runtime.Composable
import com.alretro.selfcare.R
import com.alretro.selfcare.app.main.ui.model.ScaffoldSpec
import com.alretro.selfcare.app.main.ui.model.TopBarSpec
import com.alretro.selfcare.core.ui.navigation.routes.Screen

/**
 * A null screen matches no branch and falls to else, so it yields ScaffoldSpec() with topBar null.
 */
@Composable
fun scaffoldSpecs(screen: Screen?) = when (screen) {
    Screen.Settings -> ScaffoldSpec(
        topBar = TopBarSpec(
            titleRes = R.string.settings_title,
            showBack = true,
        ),
    )

    else -> ScaffoldSpec()
}

/*
 * Wraps content in a Material expressive theme whose colors come from the device's dynamic palette
 * when requested on Android 12+, or from the app's own dark or light scheme otherwise. After each
 * successful composition it also sets the status bar icon contrast on the hosting activity's
 * window to match the theme.
 */
package com.alretro.selfcare.core.ui.views.theme

import android.app.Activity
import android.os.Build
import androidx.compose.material3.MaterialExpressiveTheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Theme entrypoint for MyDigi.
 *
 * - one call: [AppTheme]
 * - optional dynamic colors on Android 12+
 * - status bar icons follow the theme
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = false,
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    // Dynamic color takes priority over darkTheme only when the SDK check passes; for example,
    // dynamicColor=true on Android 11 falls through to digiDarkColorScheme or
    // digiLightColorScheme.
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> digiDarkColorScheme()

        else -> digiLightColorScheme()
    }

    // Status bar icon contrast follows the theme.
    val view = LocalView.current
    // Edit mode (layout preview) is skipped because the window access below casts the view's
    // context to Activity.
    if (!view.isInEditMode) {
        SideEffect {
            val window = (view.context as Activity).window
            // Light-status-bar appearance draws dark icons, so it is turned on only for the light
            // theme.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars =
                !darkTheme
        }
    }

    MaterialExpressiveTheme(
        colorScheme = colorScheme,
        typography = AppTypography,
        content = content
    )
}

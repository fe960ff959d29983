package com.alretro.selfcare.core.ui.views.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.alretro.selfcare.R

/**
 * The fixed light scheme, read from the md_theme_light_* colour resources.
 */
@Composable
fun digiLightColorScheme(): ColorScheme = lightColorScheme(
    primary = colorResource(R.color.md_theme_light_primary),
    onPrimary = colorResource(R.color.md_theme_light_onPrimary),
    primaryContainer = colorResource(R.color.md_theme_light_primaryContainer),
    onPrimaryContainer = colorResource(R.color.md_theme_light_onPrimaryContainer),
    inversePrimary = colorResource(R.color.md_theme_light_inversePrimary),
    secondary = colorResource(R.color.md_theme_light_secondary),
    onSecondary = colorResource(R.color.md_theme_light_onSecondary),
    secondaryContainer = colorResource(R.color.md_theme_light_secondaryContainer),
    onSecondaryContainer = colorResource(R.color.md_theme_light_onSecondaryContainer),
    tertiary = colorResource(R.color.md_theme_light_tertiary),
    onTertiary = colorResource(R.color.md_theme_light_onTertiary),
    tertiaryContainer = colorResource(R.color.md_theme_light_tertiaryContainer),
    onTertiaryContainer = colorResource(R.color.md_theme_light_onTertiaryContainer),
    background = colorResource(R.color.md_theme_light_background),
    onBackground = colorResource(R.color.md_theme_light_onBackground),
    surface = colorResource(R.color.md_theme_light_surface),
    onSurface = colorResource(R.color.md_theme_light_onSurface),
    surfaceVariant = colorResource(R.color.md_theme_light_surfaceVariant),
    onSurfaceVariant = colorResource(R.color.md_theme_light_onSurfaceVariant),
    surfaceTint = colorResource(R.color.md_theme_light_surfaceTint),
    inverseSurface = colorResource(R.color.md_theme_light_inverseSurface),
    inverseOnSurface = colorResource(R.color.md_theme_light_inverseOnSurface),
    error = colorResource(R.color.md_theme_light_error),
    onError = colorResource(R.color.md_theme_light_onError),
    errorContainer = colorResource(R.color.md_theme_light_errorContainer),
    onErrorContainer = colorResource(R.color.md_theme_light_onErrorContainer),
    outline = colorResource(R.color.md_theme_light_outline),
    outlineVariant = colorResource(R.color.md_theme_light_outlineVariant),
    scrim = colorResource(R.color.md_theme_light_scrim),
)

/**
 * The fixed dark scheme, read from the md_theme_dark_* colour resources.
 */
@Composable
fun digiDarkColorScheme(): ColorScheme = darkColorScheme(
    primary = colorResource(R.color.md_theme_dark_primary),
    onPrimary = colorResource(R.color.md_theme_dark_onPrimary),
    primaryContainer = colorResource(R.color.md_theme_dark_primaryContainer),
    onPrimaryContainer = colorResource(R.color.md_theme_dark_onPrimaryContainer),
    inversePrimary = colorResource(R.color.md_theme_dark_inversePrimary),
    secondary = colorResource(R.color.md_theme_dark_secondary),
    onSecondary = colorResource(R.color.md_theme_dark_onSecondary),
    secondaryContainer = colorResource(R.color.md_theme_dark_secondaryContainer),
    onSecondaryContainer = colorResource(R.color.md_theme_dark_onSecondaryContainer),
    tertiary = colorResource(R.color.md_theme_dark_tertiary),
    onTertiary = colorResource(R.color.md_theme_dark_onTertiary),
    tertiaryContainer = colorResource(R.color.md_theme_dark_tertiaryContainer),
    onTertiaryContainer = colorResource(R.color.md_theme_dark_onTertiaryContainer),
    background = colorResource(R.color.md_theme_dark_background),
    onBackground = colorResource(R.color.md_theme_dark_onBackground),
    surface = colorResource(R.color.md_theme_dark_surface),
    onSurface = colorResource(R.color.md_theme_dark_onSurface),
    surfaceVariant = colorResource(R.color.md_theme_dark_surfaceVariant),
    onSurfaceVariant = colorResource(R.color.md_theme_dark_onSurfaceVariant),
    surfaceTint = colorResource(R.color.md_theme_dark_surfaceTint),
    inverseSurface = colorResource(R.color.md_theme_dark_inverseSurface),
    inverseOnSurface = colorResource(R.color.md_theme_dark_inverseOnSurface),
    error = colorResource(R.color.md_theme_dark_error),
    onError = colorResource(R.color.md_theme_dark_onError),
    errorContainer = colorResource(R.color.md_theme_dark_errorContainer),
    onErrorContainer = colorResource(R.color.md_theme_dark_onErrorContainer),
    outline = colorResource(R.color.md_theme_dark_outline),
    outlineVariant = colorResource(R.color.md_theme_dark_outlineVariant),
    scrim = colorResource(R.color.md_theme_dark_scrim),
)

/*
 * Builds the app's typography by taking the Material3 default type scale and swapping only the
 * font family for one built from the digi_sans font files. Sizes, line heights, weights and letter
 * spacing stay those of the default scale, so a style keeps its weight and only its glyphs change.
 */
package com.alretro.selfcare.core.ui.views.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.alretro.selfcare.R

/**
 * Six weights, each with an upright and an italic file; a text style's weight and FontStyle select
 * the file, and a weight with no file here, such as the Medium that some default title and label
 * styles use, falls back to a listed one.
 */
private val DigiSans = FontFamily(
    Font(R.font.digi_sans_thin, FontWeight.Thin),
    Font(R.font.digi_sans_thin_italic, FontWeight.Thin, FontStyle.Italic),
    Font(R.font.digi_sans_light, FontWeight.Light),
    Font(R.font.digi_sans_light_italic, FontWeight.Light, FontStyle.Italic),
    Font(R.font.digi_sans_regular, FontWeight.Normal),
    Font(R.font.digi_sans_regular_italic, FontWeight.Normal, FontStyle.Italic),
    Font(R.font.digi_sans_semibold, FontWeight.SemiBold),
    Font(R.font.digi_sans_semibold_italic, FontWeight.SemiBold, FontStyle.Italic),
    Font(R.font.digi_sans_bold, FontWeight.Bold),
    Font(R.font.digi_sans_bold_italic, FontWeight.Bold, FontStyle.Italic),
    Font(R.font.digi_sans_black, FontWeight.Black),
    Font(R.font.digi_sans_black_italic, FontWeight.Black, FontStyle.Italic),
)

/**
 * Read only while building AppTypography; each copy keeps every field of the default style except
 * fontFamily.
 */
private val Baseline = Typography()

/**
 * The Material type scale with every style set in the app font (R.font.digi_sans_*).
 */
val AppTypography = Typography(
    displayLarge = Baseline.displayLarge.copy(fontFamily = DigiSans),
    displayMedium = Baseline.displayMedium.copy(fontFamily = DigiSans),
    displaySmall = Baseline.displaySmall.copy(fontFamily = DigiSans),
    headlineLarge = Baseline.headlineLarge.copy(fontFamily = DigiSans),
    headlineMedium = Baseline.headlineMedium.copy(fontFamily = DigiSans),
    headlineSmall = Baseline.headlineSmall.copy(fontFamily = DigiSans),
    titleLarge = Baseline.titleLarge.copy(fontFamily = DigiSans),
    titleMedium = Baseline.titleMedium.copy(fontFamily = DigiSans),
    titleSmall = Baseline.titleSmall.copy(fontFamily = DigiSans),
    bodyLarge = Baseline.bodyLarge.copy(fontFamily = DigiSans),
    bodyMedium = Baseline.bodyMedium.copy(fontFamily = DigiSans),
    bodySmall = Baseline.bodySmall.copy(fontFamily = DigiSans),
    labelLarge = Baseline.labelLarge.copy(fontFamily = DigiSans),
    labelMedium = Baseline.labelMedium.copy(fontFamily = DigiSans),
    labelSmall = Baseline.labelSmall.copy(fontFamily = DigiSans),
)

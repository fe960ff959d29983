package com.alretro.selfcare.core.ui.navigation.routes

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * App screen destinations as Navigation 3 [NavKey] instances.
 *
 * Each screen is a `@Serializable data object` (no args) or `@Serializable data class` (with args)
 * implementing [NavKey].
 */
@Serializable
sealed interface Screen : NavKey {
    /**
     * Data objects have one instance each, so equality and toString are stable across navigation.
     */
    @Serializable
    data object Startup : Screen

    @Serializable
    data object Onboarding : Screen

    @Serializable
    data object Settings : Screen

    /**
     * As a data class, two WebView keys with the same url compare equal.
     */
    @Serializable
    data class WebView(
        val url: String = "",
    ) : Screen
}

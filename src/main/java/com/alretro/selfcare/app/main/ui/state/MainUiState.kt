/*
 * Main UI state whose keepSplashOnScreen flag starts true by default.
 */
package com.alretro.selfcare.app.main.ui.state

data class MainUiState(
    val keepSplashOnScreen: Boolean = true,
)

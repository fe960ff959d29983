/*
 * Holds startup screen state; isFirstLaunch is true unless set otherwise.
 */
package com.alretro.selfcare.app.startup.ui.state

data class StartupUiState(
    val isFirstLaunch: Boolean = true,
)

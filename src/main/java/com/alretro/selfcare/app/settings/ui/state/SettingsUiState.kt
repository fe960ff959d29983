package com.alretro.selfcare.app.settings.ui.state

import androidx.compose.runtime.Stable
import com.alretro.selfcare.core.ui.model.UiSwitch

/**
 * Data class representing the UI state of the [SettingsScreen].
 * Immutable state class holding all data displayed in the settings UI.
 */
@Stable
data class SettingsUiState(
    /**
     * List of UI switches
     */
    val switches: List<UiSwitch> = emptyList()
)

package com.alretro.selfcare.app.settings.ui.contract

import com.alretro.selfcare.core.ui.base.handling.ActionEvent

/**
 * Actions are one-time side effects triggered by the ViewModel.
 */
sealed interface SettingsAction : ActionEvent {
    /**
     * Navigates to the previous screen in the history.
     */
    data object NavigateBack : SettingsAction
}

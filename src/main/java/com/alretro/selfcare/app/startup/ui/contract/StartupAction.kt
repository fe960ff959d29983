/*
 * Defines the two navigation actions the startup screen can emit.
 */
package com.alretro.selfcare.app.startup.ui.contract

import com.alretro.selfcare.core.ui.base.handling.ActionEvent

sealed interface StartupAction : ActionEvent {
    data object NavigateToMain : StartupAction
    data object NavigateToOnboarding : StartupAction
}

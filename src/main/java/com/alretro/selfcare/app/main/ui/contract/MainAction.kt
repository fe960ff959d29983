package com.alretro.selfcare.app.main.ui.contract

import com.alretro.selfcare.core.ui.base.handling.ActionEvent

/**
 * Navigation targets MainViewModel sends: startup for a fresh install, otherwise main.
 */
sealed interface MainAction : ActionEvent {
    data object NavigateToStartup : MainAction
    data object NavigateToMain : MainAction
}

package com.alretro.selfcare.app.main.ui.contract

import com.alretro.selfcare.core.ui.base.handling.UiEvent

/**
 * Events MainViewModel handles; Initialize and Retry both run the same load.
 */
sealed interface MainEvent : UiEvent {
    data object Initialize : MainEvent
    data object Retry : MainEvent
}

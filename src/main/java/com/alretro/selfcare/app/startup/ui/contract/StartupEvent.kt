/*
 * Lists the three events a startup screen sends: initialize, skip, start.
 */
package com.alretro.selfcare.app.startup.ui.contract

import com.alretro.selfcare.core.ui.base.handling.UiEvent

sealed interface StartupEvent : UiEvent {
    data object Initialize : StartupEvent
    data object Skip : StartupEvent
    data object Start : StartupEvent
}

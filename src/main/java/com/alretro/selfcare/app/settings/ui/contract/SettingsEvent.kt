/*
 * Settings screen events sent to its handler: start-up, a back press, and a switch toggle that
 * carries the datastore key and its new value.
 */
package com.alretro.selfcare.app.settings.ui.contract

import com.alretro.selfcare.core.data.local.datastore.DatastoreType
import com.alretro.selfcare.core.ui.base.handling.UiEvent

sealed interface SettingsEvent : UiEvent {
    data object Initialize : SettingsEvent

    data object BackClicked : SettingsEvent

    data class ToggleSwitch(
        val type: DatastoreType,
        val enabled: Boolean,
    ) : SettingsEvent
}

/*
 * Supplies the switch models shown on the settings screen.
 */
package com.alretro.selfcare.app.settings.data.local.switches

import com.alretro.selfcare.core.ui.model.UiSwitch

interface SettingsSwitchesLocalDataSource {
    fun getSwitches(): List<UiSwitch>
}

/*
 * Stores one switch: invoking it passes the datastore type and value straight to the repository's
 * setSwitch, adding nothing.
 */
package com.alretro.selfcare.core.domain.usecases

import com.alretro.selfcare.core.data.local.datastore.DatastoreType
import com.alretro.selfcare.core.domain.repository.GetSwitchesRepository

class SetSwitchUseCase(private val repository: GetSwitchesRepository) {
    suspend operator fun invoke(type: DatastoreType, enabled: Boolean) {
        repository.setSwitch(type, enabled)
    }
}

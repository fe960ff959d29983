package com.alretro.selfcare.core.domain.repository

import com.alretro.selfcare.core.data.local.datastore.DatastoreType

interface GetSwitchesRepository {
    /**
     * Stores the switch value under switchType.
     */
    suspend fun setSwitch(switchType: DatastoreType, enabled: Boolean)
}

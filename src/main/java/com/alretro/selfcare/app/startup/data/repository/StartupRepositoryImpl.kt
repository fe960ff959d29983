/*
 * Keeps the startup state in the datastore's FIRST_INSTALL entry: freshInstall observes that
 * entry, and setFirstLaunchCompleted writes false to it.
 */
package com.alretro.selfcare.app.startup.data.repository

import com.alretro.selfcare.app.startup.domain.repository.StartupRepository
import com.alretro.selfcare.core.data.local.datastore.DatastoreInterface
import com.alretro.selfcare.core.data.local.datastore.DatastoreType
import kotlinx.coroutines.flow.Flow

class StartupRepositoryImpl(
    private val dataStore: DatastoreInterface
) : StartupRepository {

    /**
     * This is a getter, so each read asks the datastore for a new flow.
     */
    override val freshInstall: Flow<Boolean>
        get() = dataStore.observeData(DatastoreType.FIRST_INSTALL)

    override suspend fun setFirstLaunchCompleted() {
        dataStore.saveData(DatastoreType.FIRST_INSTALL, false)
    }
}

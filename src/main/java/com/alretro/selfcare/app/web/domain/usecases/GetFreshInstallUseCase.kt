/*
 * Exposes the datastore's FIRST_INSTALL entry as a Flow; the value is nullable, so collectors must
 * handle a missing flag.
 */
package com.alretro.selfcare.app.web.domain.usecases

import com.alretro.selfcare.core.data.local.datastore.DatastoreInterface
import com.alretro.selfcare.core.data.local.datastore.DatastoreType
import kotlinx.coroutines.flow.Flow

class GetFreshInstallUseCase(private val dataStore: DatastoreInterface) {
    operator fun invoke(): Flow<Boolean?> = dataStore.observeData(DatastoreType.FIRST_INSTALL)
}

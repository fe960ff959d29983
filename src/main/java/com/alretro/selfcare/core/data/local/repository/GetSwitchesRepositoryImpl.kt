/*
 * Applies a consent switch in two steps: ANALYTICS or CRASHLYTICS is first pushed to the Firebase
 * controller, then the value is saved in the datastore for every type. FIRST_INSTALL skips the
 * controller and is only saved.
 */
package com.alretro.selfcare.core.data.local.repository

import com.alretro.selfcare.core.data.local.datastore.DatastoreInterface
import com.alretro.selfcare.core.data.local.datastore.DatastoreType
import com.alretro.selfcare.core.domain.repository.FirebaseController
import com.alretro.selfcare.core.domain.repository.GetSwitchesRepository

class GetSwitchesRepositoryImpl(
    private val datastore: DatastoreInterface,
    private val firebaseConsentController: FirebaseController
) : GetSwitchesRepository {
    override suspend fun setSwitch(switchType: DatastoreType, enabled: Boolean) {
        when (switchType) {
            DatastoreType.ANALYTICS -> firebaseConsentController.setAnalyticsEnabled(enabled)
            DatastoreType.CRASHLYTICS -> firebaseConsentController.setCrashlyticsEnabled(enabled)
            else -> Unit
        }
        // Runs after the controller call, so if that call throws, the value is not saved.
        datastore.saveData(switchType, enabled)
    }
}

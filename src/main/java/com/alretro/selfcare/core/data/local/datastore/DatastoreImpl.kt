package com.alretro.selfcare.core.data.local.datastore

import com.alretro.selfcare.core.data.local.datastore.DatastoreClient.Companion.SP_SETTINGS_ANALYTICS
import com.alretro.selfcare.core.data.local.datastore.DatastoreClient.Companion.SP_SETTINGS_CRASHLYTICS
import com.alretro.selfcare.core.data.local.datastore.DatastoreClient.Companion.SP_SETTINGS_FIRST_INSTALL
import com.alretro.selfcare.core.data.local.datastore.DatastoreClient.Companion.mSpSettingsAnalytics
import com.alretro.selfcare.core.data.local.datastore.DatastoreClient.Companion.mSpSettingsCrashlytics
import com.alretro.selfcare.core.data.local.datastore.DatastoreClient.Companion.mSpSettingsFirstInstall
import kotlinx.coroutines.flow.Flow

/**
 * Implements [DatastoreInterface]
 */
internal class DatastoreImpl(private val mDatastore: DatastoreClient) : DatastoreInterface {

    /**
     * The when is exhaustive over DatastoreType, so a new constant will not compile until it is
     * mapped here, in getData and in observeData.
     */
    override fun saveData(nKey: DatastoreType, nValue: Boolean) {
        when (nKey) {
            DatastoreType.FIRST_INSTALL -> mDatastore.saveData(SP_SETTINGS_FIRST_INSTALL, nValue)

            DatastoreType.ANALYTICS -> mDatastore.saveData(SP_SETTINGS_ANALYTICS, nValue)

            DatastoreType.CRASHLYTICS -> mDatastore.saveData(SP_SETTINGS_CRASHLYTICS, nValue)
        }
    }

    /**
     * Values come from DatastoreClient companion members, not from mDatastore, so this returns
     * whatever they hold at call time.
     */
    override fun getData(nKey: DatastoreType): Boolean {
        return when (nKey) {
            DatastoreType.FIRST_INSTALL -> mSpSettingsFirstInstall

            DatastoreType.ANALYTICS -> mSpSettingsAnalytics

            DatastoreType.CRASHLYTICS -> mSpSettingsCrashlytics
        }
    }

    /**
     * Every key is observed with true as its default, so an unset key emits true.
     */
    override fun observeData(nKey: DatastoreType): Flow<Boolean> {
        return when (nKey) {
            DatastoreType.FIRST_INSTALL -> mDatastore.observeBoolean(
                SP_SETTINGS_FIRST_INSTALL,
                true
            )

            DatastoreType.ANALYTICS -> mDatastore.observeBoolean(
                SP_SETTINGS_ANALYTICS,
                true
            )

            DatastoreType.CRASHLYTICS -> mDatastore.observeBoolean(
                SP_SETTINGS_CRASHLYTICS,
                true
            )
        }
    }
}

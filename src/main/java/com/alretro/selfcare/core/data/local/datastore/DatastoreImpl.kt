/*
 * Maps each DatastoreType to the matching DatastoreClient key constant, so callers never handle
 * raw preference keys. Writes and observation go through the injected client, while reads use the
 * DatastoreClient companion members. The three methods share one routing pattern, so a change to a
 * key must be made in all three.
 */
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
internal class DatastoreImpl(private val datastoreClient: DatastoreClient) : DatastoreInterface {

    /**
     * Picks the client key for the type and forwards the value unchanged; nothing is returned to
     * the caller.
     */
    override fun saveData(key: DatastoreType, value: Boolean) {
        when (key) {
            DatastoreType.FIRST_INSTALL -> datastoreClient.saveData(SP_SETTINGS_FIRST_INSTALL, value)

            DatastoreType.ANALYTICS -> datastoreClient.saveData(SP_SETTINGS_ANALYTICS, value)

            DatastoreType.CRASHLYTICS -> datastoreClient.saveData(SP_SETTINGS_CRASHLYTICS, value)
        }
    }

    /**
     * Values come from DatastoreClient companion members, not from datastoreClient, so this returns
     * whatever they hold at call time.
     */
    override fun getData(key: DatastoreType): Boolean {
        // Each when here covers all three DatastoreType constants, so adding a constant breaks
        // compilation until a branch is added in every method.
        return when (key) {
            DatastoreType.FIRST_INSTALL -> mSpSettingsFirstInstall

            DatastoreType.ANALYTICS -> mSpSettingsAnalytics

            DatastoreType.CRASHLYTICS -> mSpSettingsCrashlytics
        }
    }

    /**
     * All branches pass true as the second argument to observeBoolean; the three flows differ only
     * in which key they watch.
     */
    override fun observeData(key: DatastoreType): Flow<Boolean> {
        return when (key) {
            DatastoreType.FIRST_INSTALL -> datastoreClient.observeBoolean(
                SP_SETTINGS_FIRST_INSTALL,
                true
            )

            DatastoreType.ANALYTICS -> datastoreClient.observeBoolean(
                SP_SETTINGS_ANALYTICS,
                true
            )

            DatastoreType.CRASHLYTICS -> datastoreClient.observeBoolean(
                SP_SETTINGS_CRASHLYTICS,
                true
            )
        }
    }
}

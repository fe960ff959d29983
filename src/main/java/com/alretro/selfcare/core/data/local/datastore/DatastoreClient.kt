/*
 * Keeps a few global boolean settings in a Preferences DataStore and mirrors them into static
 * fields that can be read without suspending. loadUp registers the cached keys and reads each one
 * from the store. saveData writes in the background and then refreshes the matching cached field.
 * observeBoolean offers a live stream of one key instead.
 */
package com.alretro.selfcare.core.data.local.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.alretro.selfcare.core.utils.constants.DataStoreConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * DataStore client to store global settings.
 */
class DatastoreClient(private val myDataStore: DataStore<Preferences>) {

    /**
     * Keys that loadPreferences walks; loadUp clears and refills the list, so calling it again
     * does not duplicate entries.
     */
    private val mKeys: MutableList<Preferences.Key<*>> = ArrayList()
    /**
     * Lives as long as the client, so saveData can write on IO threads without suspending its
     * caller.
     */
    private val mScope = CoroutineScope(Dispatchers.IO)

    suspend fun loadUp() {
        mKeys.clear()
        mKeys.add(SP_SETTINGS_CRASHLYTICS)
        mKeys.add(SP_SETTINGS_ANALYTICS)
        mKeys.add(SP_SETTINGS_FIRST_INSTALL)
        loadPreferences()
    }

    /**
     * Returns before the write finishes; the cached field for the key changes only once the edit
     * has committed and loadPreference has read it back.
     */
    fun saveData(key: Preferences.Key<*>, value: Any) {
        mScope.launch {
            // Only Long, Double, String and Boolean values are written.
            myDataStore.edit { mutValue ->
                when (value) {
                    is Long -> mutValue[key as Preferences.Key<Long>] = value
                    is Double -> mutValue[key as Preferences.Key<Double>] = value
                    is String -> mutValue[key as Preferences.Key<String>] = value
                    is Boolean -> mutValue[key as Preferences.Key<Boolean>] = value
                }
            }
            loadPreference(key)
        }
    }

    /**
     * Loads the registered preferences.
     */
    private suspend fun loadPreferences() {
        for (key in mKeys) {
            loadPreference(key)
        }
    }

    private suspend fun loadPreference(key: Preferences.Key<*>?) {
        // Keys other than the three cached ones fall through and change nothing.
        if (key == null) return
        if (key == SP_SETTINGS_CRASHLYTICS) {
            // Crashlytics defaults to false when unset while the other two default to true, so a
            // store with no entries yields false here but true for analytics.
            mSpSettingsCrashlytics = returnAsKeyBoolean(key, false)
        } else if (key == SP_SETTINGS_ANALYTICS) {
            mSpSettingsAnalytics = returnAsKeyBoolean(key, true)
        } else if (key == SP_SETTINGS_FIRST_INSTALL) {
            mSpSettingsFirstInstall = returnAsKeyBoolean(key, true)
        }
    }

    private suspend fun returnAsKeyBoolean(key: Preferences.Key<*>, defaultValue: Boolean): Boolean {
        // Reads one snapshot rather than subscribing.
        val preferences = myDataStore.data.first()
        return preferences[key as Preferences.Key<Boolean>] ?: defaultValue
    }

    /**
     * Emits the current value, then only real changes to this key, not writes to other keys.
     */
    fun observeBoolean(key: Preferences.Key<Boolean>, defaultValue: Boolean): Flow<Boolean> {
        return myDataStore.data
            .map { preferences ->
                preferences[key] ?: defaultValue
            }
            .distinctUntilChanged()
    }

    companion object {
        /**
         * Keys of one shot to load instantly on app load
         */
        val SP_SETTINGS_FIRST_INSTALL = booleanPreferencesKey("startup")
        val SP_SETTINGS_ANALYTICS = booleanPreferencesKey(DataStoreConstants.KEY_ANALYTICS_ENABLED)
        val SP_SETTINGS_CRASHLYTICS = booleanPreferencesKey(DataStoreConstants.KEY_CRASHLYTICS_ENABLED)

        /**
         * Read and written from different threads; each holds true until loadUp replaces it.
         */
        @Volatile
        var mSpSettingsFirstInstall = true

        @Volatile
        var mSpSettingsAnalytics = true

        // These are learnt from local storage on app load.
        @Volatile
        var mSpSettingsCrashlytics = true
    }

}

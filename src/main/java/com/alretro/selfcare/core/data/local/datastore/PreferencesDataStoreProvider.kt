package com.alretro.selfcare.core.data.local.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile

/**
 * Centralizes creation of typed Preferences DataStore instances.
 */
object PreferencesDataStoreProvider {

    /**
     * Creates a Preferences DataStore for the provided context and file name.
     */
    fun create(context: Context, name: String): DataStore<Preferences> =
        PreferenceDataStoreFactory.create(
            produceFile = { context.preferencesDataStoreFile(name) }
        )
}

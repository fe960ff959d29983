/*
 * Names the app's DataStore files and the preference keys for the crash-reporting and analytics
 * opt-in flags.
 */
package com.alretro.selfcare.core.utils.constants

object DataStoreConstants {
    // DataStore
    const val DATA_STORE_STARTUP = "startup"
    const val DATA_STORE_PREFERENCES = "data_store_preferences"

    // Keys
    const val KEY_CRASHLYTICS_ENABLED = "crashlytics_enabled"
    const val KEY_ANALYTICS_ENABLED = "analytics_enabled"
}

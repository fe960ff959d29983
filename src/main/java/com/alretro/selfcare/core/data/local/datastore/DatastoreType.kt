package com.alretro.selfcare.core.data.local.datastore

/**
 * Send type of Datastore Key
 */
enum class DatastoreType {
    /**
     * Type of key for Crashlytics value
     */
    CRASHLYTICS,

    /**
     * Type of key for Analytics value
     */
    ANALYTICS,

    /**
     * Type of key for First Install value
     */
    FIRST_INSTALL
}

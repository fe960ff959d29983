package com.alretro.selfcare.core.data.local.datastore

import kotlinx.coroutines.flow.Flow

/**
 * interface that takes care of all the datastore layer
 */
interface DatastoreInterface {
    /**
     * observeData from datastore
     * @param key - Instance of [DatastoreType].
     * @return [Flow]
     */
    fun observeData(key: DatastoreType): Flow<Boolean>

    /**
     * saveData to datastore
     * @param key - Instance of [DatastoreType].
     * @param value - New value of Key
     */
    fun saveData(key: DatastoreType, value: Boolean)

    /**
     * getData from datastore
     * @param key - Instance of [DatastoreType].
     * @return Value from key
     */
    fun getData(key: DatastoreType): Boolean

}

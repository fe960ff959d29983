package com.alretro.selfcare.core.data.local.datastore

import kotlinx.coroutines.flow.Flow

/**
 * interface that takes care of all the datastore layer
 */
interface DatastoreInterface {
    /**
     * observeData from datastore
     * @param nKey - Instance of [DatastoreType].
     * @return [Flow]
     */
    fun observeData(nKey: DatastoreType): Flow<Boolean>

    /**
     * saveData to datastore
     * @param nKey - Instance of [DatastoreType].
     * @param nValue - New value of Key
     */
    fun saveData(nKey: DatastoreType, nValue: Boolean)

    /**
     * getData from datastore
     * @param nKey - Instance of [DatastoreType].
     * @return Value from key
     */
    fun getData(nKey: DatastoreType): Boolean

}

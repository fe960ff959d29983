/*
 * Checks that switch values written through DatastoreImpl survive a restart of the preferences
 * DataStore behind DatastoreClient. The first client writes three booleans that are the opposite
 * of the cached defaults. The test polls getData until the cache shows them, then cancels that
 * client's scope. A second DataStore over the same file is then opened, loadUp fills
 * DatastoreClient's static cache from disk, and both getData and the first value of observeData
 * must match what was written.
 */
package com.alretro.selfcare.core.data

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alretro.selfcare.core.data.local.datastore.DatastoreClient
import com.alretro.selfcare.core.data.local.datastore.DatastoreImpl
import com.alretro.selfcare.core.data.local.datastore.DatastoreType
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

@RunWith(AndroidJUnit4::class)
class DatastoreClientTest {
    /**
     * Each test instance gets a fresh temp directory, so both DataStores share this one file and
     * no earlier run's data is found.
     */
    private val file = File(Files.createTempDirectory("prefs").toFile(), "settings.preferences_pb")

    /**
     * Each call builds a new DataStore bound to the given scope; cancelling the first scope before
     * the second open keeps only one active DataStore on the file.
     */
    private fun open(scope: CoroutineScope) =
        DatastoreClient(PreferenceDataStoreFactory.create(scope = scope, produceFile = { file }))

    // The values loadUp would bring for an empty store, the opposite of those written below.
    private fun resetCache() {
        DatastoreClient.mSpSettingsFirstInstall = true
        DatastoreClient.mSpSettingsAnalytics = true
        DatastoreClient.mSpSettingsCrashlytics = false
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun storedValuesAreReadBackAfterARestart() = runBlocking {
        resetCache()
        val firstScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val first = DatastoreImpl(open(firstScope))
        first.saveData(DatastoreType.FIRST_INSTALL, false)
        first.saveData(DatastoreType.ANALYTICS, false)
        first.saveData(DatastoreType.CRASHLYTICS, true)
        // saveData writes later on its own scope, then refreshes the cached value.
        withTimeout(5_000) {
            while (first.getData(DatastoreType.FIRST_INSTALL) || first.getData(DatastoreType.ANALYTICS) ||
                !first.getData(DatastoreType.CRASHLYTICS)
            ) delay(20)
        }
        firstScope.cancel()

        // The cache fields are static, so without this reset they would still hold the written
        // values and the asserts could pass even if loadUp read nothing.
        resetCache()
        val client = open(CoroutineScope(Dispatchers.IO + SupervisorJob()))
        client.loadUp()
        val second = DatastoreImpl(client)
        for ((type, value) in listOf(DatastoreType.FIRST_INSTALL to false, DatastoreType.ANALYTICS to false, DatastoreType.CRASHLYTICS to true)) {
            assertEquals(value, second.getData(type))
            assertEquals(value, second.observeData(type).first())
        }
    }
}

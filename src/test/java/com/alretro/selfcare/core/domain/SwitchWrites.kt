package com.alretro.selfcare.core.domain

import android.os.Looper
import com.alretro.selfcare.core.data.local.datastore.DatastoreType
import com.alretro.selfcare.core.di.dispatchers.DispatcherProvider
import com.alretro.selfcare.core.di.dispatchers.StandardDispatchers
import com.alretro.selfcare.core.domain.repository.GetSwitchesRepository
import com.alretro.selfcare.core.domain.usecases.SetSwitchUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.test.StandardTestDispatcher
import org.robolectric.Shadows.shadowOf

/**
 * For a view model's switch writes: a SetSwitchUseCase that records each write, and dispatchers
 * whose io runs nothing until run() is called, so writes can be left pending.
 */
class SwitchWrites {
    private val paused = StandardTestDispatcher()
    private val written = mutableListOf<Pair<DatastoreType, Boolean>>()

    val setSwitch = SetSwitchUseCase(object : GetSwitchesRepository {
        override suspend fun setSwitch(switchType: DatastoreType, enabled: Boolean) { written += switchType to enabled }
    })
    val dispatchers = object : DispatcherProvider by StandardDispatchers() { override val io: CoroutineDispatcher = paused }

    /** Runs the pending io work and what it posts back to the main looper; returns the writes. */
    fun run(): List<Pair<DatastoreType, Boolean>> {
        paused.scheduler.advanceUntilIdle()
        shadowOf(Looper.getMainLooper()).idle()
        return written
    }
}

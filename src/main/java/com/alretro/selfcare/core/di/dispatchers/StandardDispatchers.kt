/*
 * Implements DispatcherProvider by returning the kotlinx.coroutines global dispatchers, so every
 * read of a property yields the same shared object.
 */
package com.alretro.selfcare.core.di.dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class StandardDispatchers : DispatcherProvider {
    /**
     * Dispatchers.Main needs a platform main-thread dispatcher and fails on a plain JVM unless it
     * is replaced.
     */
    override val main: CoroutineDispatcher get() = Dispatchers.Main
    override val io: CoroutineDispatcher get() = Dispatchers.IO
    override val default: CoroutineDispatcher get() = Dispatchers.Default
    override val unconfined: CoroutineDispatcher get() = Dispatchers.Unconfined
}

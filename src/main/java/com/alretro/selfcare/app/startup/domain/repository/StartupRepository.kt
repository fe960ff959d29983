/*
 * Startup state contract: an observable fresh-install flag and a suspend call that marks the first
 * launch done.
 */
package com.alretro.selfcare.app.startup.domain.repository

import kotlinx.coroutines.flow.Flow

interface StartupRepository {
    val freshInstall: Flow<Boolean>

    suspend fun setFirstLaunchCompleted()
}

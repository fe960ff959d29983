/*
 * Wraps the data source's switches in a cold flow that emits a single Success for each collection.
 */
package com.alretro.selfcare.app.settings.domain.usecases

import com.alretro.selfcare.app.settings.data.local.switches.SettingsSwitchesLocalDataSource
import com.alretro.selfcare.core.domain.model.Result
import com.alretro.selfcare.core.ui.model.UiSwitch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetSettingsSwitchesUseCase(
    private val source: SettingsSwitchesLocalDataSource
) {
    /**
     * getSwitches runs on collect, not on invoke; if it throws, the exception reaches the
     * collector.
     */
    operator fun invoke(): Flow<Result<List<UiSwitch>>> = flow {
        emit(Result.Success(source.getSwitches()))
    }
}

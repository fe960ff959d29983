/*
 * Drives the settings screen. On creation it collects the switch list from
 * GetSettingsSwitchesUseCase into a UiStateScreen wrapping SettingsUiState, moving the screen
 * status through loading to success or error. UI events arrive through onEventHandler: back clicks
 * become a NavigateBack action, and toggles change the list at once, then persist through
 * SetSwitchUseCase on the io dispatcher. The load collection is held in mGeneralJob, so each new
 * Initialize replaces the previous one.
 */
package com.alretro.selfcare.app.settings.ui

import androidx.lifecycle.viewModelScope

import com.alretro.selfcare.app.settings.domain.usecases.GetSettingsSwitchesUseCase
import com.alretro.selfcare.app.settings.ui.contract.SettingsAction
import com.alretro.selfcare.app.settings.ui.contract.SettingsEvent
import com.alretro.selfcare.app.settings.ui.state.SettingsUiState
import com.alretro.selfcare.core.data.local.datastore.DatastoreType
import com.alretro.selfcare.core.di.dispatchers.DispatcherProvider
import com.alretro.selfcare.core.domain.model.Result
import com.alretro.selfcare.core.domain.usecases.SetSwitchUseCase
import com.alretro.selfcare.core.ui.base.ScreenViewModel
import com.alretro.selfcare.core.ui.state.ScreenState
import com.alretro.selfcare.core.ui.state.UiStateScreen
import com.alretro.selfcare.core.ui.state.setLoading
import com.alretro.selfcare.core.ui.state.setSuccess
import com.alretro.selfcare.core.ui.state.updateState

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsViewModel(
    private val getSwitches: GetSettingsSwitchesUseCase,
    private val setSwitch: SetSwitchUseCase,
    private val dispatchers: DispatcherProvider,
) : ScreenViewModel<SettingsUiState, SettingsEvent, SettingsAction>(
    initialState = UiStateScreen(data = SettingsUiState()),
) {

    init {
        // Loading starts at construction; the use cases are primary-constructor properties, so
        // they are already assigned here.
        onEventHandler(SettingsEvent.Initialize)
    }

    override fun onEventHandler(event: SettingsEvent) {
        when (event) {
            is SettingsEvent.Initialize -> load()
            is SettingsEvent.BackClicked -> sendAction(SettingsAction.NavigateBack)
            is SettingsEvent.ToggleSwitch -> toggleSwitch(event.type, event.enabled)
        }
    }

    private fun load() {
        // Stops the earlier collection so two loads never write switches at the same time.
        mGeneralJob?.cancel()
        // flowOn moves only the use case's upstream work to io; onStart, onEach and catch run in
        // viewModelScope.
        mGeneralJob = getSwitches()
            .flowOn(dispatchers.io)
            .onStart {
                // Loading is shown before the first emission arrives.
                screenState.setLoading()
            }
            .onEach {
                when (it) {
                    is Result.Success -> {

                        // The switches are replaced wholesale, and the status is set to success in
                        // the same updateStateThreadSafe block.
                        updateStateThreadSafe {
                            // If data were null, the safe call would keep it null and drop the
                            // switches; the initial state sets it non-null.
                            screenState.update { screen -> screen.copy(data = screen.data?.copy(switches = it.data)) }
                            screenState.setSuccess()
                        }
                    }
                    is Result.Error -> {
                        updateStateThreadSafe {
                            // An error result changes only the status and keeps the previously
                            // loaded switches.
                            screenState.updateState(ScreenState.Error())
                        }
                    }
                }
            }
            .catch {
                // This also catches exceptions thrown inside onEach; the flow then ends, so
                // nothing updates until load runs again.
                screenState.updateState(ScreenState.Error())
            }
            .launchIn(viewModelScope)
    }

    private fun toggleSwitch(type: DatastoreType, enabled: Boolean) {
        // Not kept in mGeneralJob, so a toggle neither stops the switches load nor cancels an
        // earlier toggle still persisting.
        viewModelScope.launch {
            // Optimistic UI update
            screenState.updateSuccessState {
                // Only items whose type matches change. For example, [A on, B off] toggled B→on
                // gives [A on, B on]; with no match, the list is unchanged but the value is still
                // persisted.
                it.copy(
                    switches = it.switches.map { switchItem ->
                        if (switchItem.type == type) {
                            switchItem.copy(checked = enabled)
                        } else {
                            switchItem
                        }
                    }
                )
            }
            // Persist the switch value
            withContext(dispatchers.io) {
                // This runs after the visible update, so the screen shows the new value before the
                // write finishes.
                setSwitch(type, enabled)
            }
        }
    }
}

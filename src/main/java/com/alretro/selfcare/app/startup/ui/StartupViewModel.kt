/*
 * Drives the startup screen: it loads the repository's fresh-install flag into the screen state
 * and turns Start and Skip events into navigation actions. Loading and skipping share the single
 * mGeneralJob slot, so starting one cancels the other. Skip saves first-launch completion on the
 * io dispatcher before it sends NavigateToMain.
 */
package com.alretro.selfcare.app.startup.ui

import androidx.lifecycle.viewModelScope
import com.alretro.selfcare.app.startup.domain.repository.StartupRepository
import com.alretro.selfcare.app.startup.ui.contract.StartupAction
import com.alretro.selfcare.app.startup.ui.contract.StartupEvent
import com.alretro.selfcare.app.startup.ui.state.StartupUiState
import com.alretro.selfcare.core.di.dispatchers.DispatcherProvider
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

class StartupViewModel(
    private val startupRepository: StartupRepository,
    private val dispatchers: DispatcherProvider,
) : ScreenViewModel<StartupUiState, StartupEvent, StartupAction>(
    UiStateScreen(
        data = StartupUiState(),
    ),
) {
    init {
        // Starts loading as soon as the view model is built, without waiting for the screen to
        // send an event.
        onEventHandler(StartupEvent.Initialize)
    }

    override fun onEventHandler(event: StartupEvent) {
        // Start only navigates; unlike Skip, it does not mark first launch completed.
        when (event) {
            is StartupEvent.Initialize -> loadData()
            is StartupEvent.Start -> sendAction(StartupAction.NavigateToOnboarding)
            is StartupEvent.Skip -> completeAndGoMain()
        }
    }

    private fun loadData() {
        mGeneralJob?.cancel()
        // flowOn moves only the repository flow onto io. The later operators run in
        // viewModelScope, and each emission overwrites isFirstLaunch.
        mGeneralJob = startupRepository.freshInstall
            .flowOn(dispatchers.io)
            .onStart {
                screenState.setLoading()
            }.onEach { isFreshInstall ->
                updateStateThreadSafe {
                    // If data is null, the safe call leaves it null and the flag is dropped.
                    screenState.update { it.copy(data = it.data?.copy(isFirstLaunch = isFreshInstall)) }
                    screenState.setSuccess()
                }
            }.catch {
                // On failure, treat the app as freshly installed and show the error state
                screenState.update { it.copy(data = it.data?.copy(isFirstLaunch = true)) }
                screenState.updateState(ScreenState.Error())
            }.launchIn(viewModelScope)
    }

    private fun completeAndGoMain() {
        mGeneralJob?.cancel()
        // Cancelling the load job first stops later emissions from rewriting the state.
        mGeneralJob = viewModelScope.launch {
            withContext(dispatchers.io) {
                startupRepository.setFirstLaunchCompleted()
            }
            // Runs only after withContext returns, so navigation is skipped if saving throws.
            sendAction(StartupAction.NavigateToMain)
        }
    }
}

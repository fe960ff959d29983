/*
 * Decides at launch whether to route to the startup or the main screen. It reads a fresh-install
 * flow once on the IO dispatcher, updates the splash flag and screen state around that read, then
 * sends a navigation action. Initialize and Retry both restart the same load, and any load still
 * running is cancelled first.
 */
package com.alretro.selfcare.app.main.ui

import androidx.lifecycle.viewModelScope
import com.alretro.selfcare.app.main.ui.contract.MainAction
import com.alretro.selfcare.app.main.ui.contract.MainEvent
import com.alretro.selfcare.app.main.ui.state.MainUiState
import com.alretro.selfcare.app.web.domain.usecases.GetFreshInstallUseCase
import com.alretro.selfcare.core.di.dispatchers.DispatcherProvider
import com.alretro.selfcare.core.ui.base.ScreenViewModel
import com.alretro.selfcare.core.ui.state.ScreenState
import com.alretro.selfcare.core.ui.state.UiStateScreen
import com.alretro.selfcare.core.ui.state.setSuccess
import com.alretro.selfcare.core.ui.state.updateState
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update

class MainViewModel(
    private val getFreshInstall: GetFreshInstallUseCase,
    private val dispatchers: DispatcherProvider,
) : ScreenViewModel<MainUiState, MainEvent, MainAction>(
    UiStateScreen(ScreenState.IsLoading(), data = MainUiState())
) {

    init {
        onEventHandler(MainEvent.Initialize)
    }

    override fun onEventHandler(event: MainEvent) {
        when (event) {
            MainEvent.Initialize -> loadData()
            MainEvent.Retry -> loadData()
        }
    }

    // Only the first fresh-install value decides where to navigate.
    private fun loadData() {
        // Cancelling the previous job stops a Retry from racing an earlier load, so only the
        // latest load can send navigation.
        mGeneralJob?.cancel()
        mGeneralJob = getFreshInstall()
            .distinctUntilChanged()
            .flowOn(dispatchers.io)
            .take(1)
            .onStart {
                updateStateThreadSafe {
                    screenState.update { it.copy(data = it.data?.copy(keepSplashOnScreen = true)) }
                    screenState.updateState(ScreenState.IsLoading())
                }
            }
            .onEach { isFreshInstall ->
                updateStateThreadSafe {
                    screenState.update { it.copy(data = it.data?.copy(keepSplashOnScreen = false)) }
                    screenState.setSuccess()
                }
                // A null value counts as not fresh and routes to main, the same as false.
                if (isFreshInstall == true) {
                    sendAction(MainAction.NavigateToStartup)
                } else {
                    sendAction(MainAction.NavigateToMain)
                }
            }
            .catch {
                updateStateThreadSafe {
                    screenState.update { it.copy(data = it.data?.copy(keepSplashOnScreen = false)) }
                    screenState.updateState(ScreenState.Error())
                }
            }
            .launchIn(viewModelScope)
    }
}

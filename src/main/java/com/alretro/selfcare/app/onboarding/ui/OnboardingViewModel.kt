package com.alretro.selfcare.app.onboarding.ui

import androidx.lifecycle.viewModelScope
import com.alretro.selfcare.app.onboarding.domain.usecases.GetOnboardingUiPagesUseCase
import com.alretro.selfcare.app.onboarding.ui.contract.OnboardingAction
import com.alretro.selfcare.app.onboarding.ui.contract.OnboardingEvent
import com.alretro.selfcare.app.onboarding.ui.state.OnboardingUiState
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update

/**
 * ViewModel pro onboarding flow.
 *
 * Zodpovídá za:
 * - Načítání UI definic onboarding stránek
 * - Správu stavu switchů
 * - Ukládání první-install příznaku při dokončení onboardingu
 *
 * @param getUiPages use case pro načítání UI definic
 * @param setSwitch use case pro persistentní ukládání stavu switchů
 * @param dispatchers dispatcher provider pro coroutines
 */
class OnboardingViewModel(
    private val getUiPages: GetOnboardingUiPagesUseCase,
    private val setSwitch: SetSwitchUseCase,
    private val dispatchers: DispatcherProvider
) : ScreenViewModel<OnboardingUiState, OnboardingEvent, OnboardingAction>(
    UiStateScreen(
        data = OnboardingUiState()
    )
) {

    init {
        // Pages start loading as soon as the ViewModel is created.
        onEventHandler(OnboardingEvent.Initialize)
    }

    /**
     * Zpracovává vstupní events.
     */
    override fun onEventHandler(event: OnboardingEvent) {
        when (event) {
            is OnboardingEvent.Initialize -> load()
            is OnboardingEvent.RetryLoadPages -> load()
            is OnboardingEvent.ToggleSwitch -> toggleSwitch(event.type, event.enabled)
            is OnboardingEvent.CompleteOnboarding -> completeOnboarding()
        }
    }

    /**
     * Načte onboarding UI stránky.
     */
    private fun load() {
        // Load and completion share mGeneralJob, so starting one of them cancels the other if it
        // is still running. Switch writes run in jobs of their own and are never cancelled.
        mGeneralJob?.cancel()

        mGeneralJob = getUiPages()
            .flowOn(dispatchers.io)
            .onStart {
                // Runs on every collection, so a retry also shows loading again.
                setLoading(state = screenState)
            }
            .onEach { result ->
                when (result) {
                    is Result.Success -> updateStateThreadSafe {
                        screenState.update { screen ->
                            screen.copy(
                                data = screen.data?.copy(
                                    pages = result.data
                                )
                            )
                        }
                        setSuccess(state = screenState)
                    }
                    is Result.Error -> updateStateThreadSafe {
                        updateState(screenState, ScreenState.Error())
                    }
                }
            }
            .catch {
                updateState(screenState, ScreenState.Error())
            }
            .launchIn(viewModelScope)
    }

    /**
     * Toggle stavu switche.
     *
     * Aktualizuje jak UI state, tak uloží do persistentního úložiště.
     */
    private fun toggleSwitch(switchType: DatastoreType, enabled: Boolean) {
        // Not kept in mGeneralJob: another toggle or Finish must not cancel this write once the
        // UI already shows the new value.
        viewModelScope.launch {
            // Aktualizace UI
            updateSuccessState(screenState) { state ->
                state.copy(
                    pages = state.pages.map { page ->
                        page.copy(
                            switches = page.switches?.map { sw ->
                                if (sw.type == switchType) sw.copy(checked = enabled) else sw
                            }
                        )
                    }
                )
            }

            // Persistentní uložení
            withContext(dispatchers.io) {
                setSwitch(switchType, enabled)
            }
        }
    }

    /**
     * Dokončí onboarding a naviguje do main flow.
     *
     * Uloží příznak, že první instalace je dokončena.
     */
    private fun completeOnboarding() {
        mGeneralJob?.cancel()

        mGeneralJob = viewModelScope.launch {
            withContext(dispatchers.io) {
                // A false FIRST_INSTALL value marks onboarding as done.
                setSwitch(DatastoreType.FIRST_INSTALL, false)
            }
            // Sent only after the write returns; if setSwitch throws, no navigation happens.
            sendAction(OnboardingAction.NavigateToMain)
        }
    }
}

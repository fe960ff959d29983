package com.alretro.selfcare.core.ui.base

import androidx.lifecycle.ViewModel
import com.alretro.selfcare.core.ui.base.handling.ActionEvent
import com.alretro.selfcare.core.ui.base.handling.UiEvent
import com.alretro.selfcare.core.ui.state.ScreenState
import com.alretro.selfcare.core.ui.state.UiStateScreen
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Base of the screen view models: state goes out through uiState, events come in through
 * onEventHandler, and one-shot actions go out through actionEvent.
 */
abstract class ScreenViewModel<State, Event : UiEvent, Action : ActionEvent>(
    initialState: UiStateScreen<State>,
) : ViewModel() {

    protected val screenState = MutableStateFlow(initialState)
    val uiState: StateFlow<UiStateScreen<State>> = screenState.asStateFlow()

    // Buffered without limit, so actions sent before anyone collects are kept and each reaches one
    // collector once.
    private val actions = Channel<Action>(Channel.UNLIMITED)
    val actionEvent: Flow<Action> = actions.receiveAsFlow()

    /**
     * The job of the screen's current load or write; subclasses cancel it before starting another.
     */
    protected var mGeneralJob: Job? = null

    private val stateMutex = Mutex()

    abstract fun onEventHandler(event: Event)

    protected fun sendAction(action: Action) {
        actions.trySend(action)
    }

    /**
     * Runs block while holding a lock, so state changes made in it are not interleaved with other
     * such blocks.
     */
    protected suspend fun updateStateThreadSafe(block: () -> Unit) {
        stateMutex.withLock { block() }
    }

    /**
     * Changes the data with transform (null data stays null) and marks the screen as Success.
     */
    protected fun MutableStateFlow<UiStateScreen<State>>.updateSuccessState(transform: (State) -> State) {
        update { it.copy(screenState = ScreenState.Success(), data = it.data?.let(transform)) }
    }

    @JvmName("updateSuccessStateOf")
    protected fun updateSuccessState(state: MutableStateFlow<UiStateScreen<State>>, transform: (State) -> State) {
        state.updateSuccessState(transform)
    }
}

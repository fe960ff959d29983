package com.alretro.selfcare.core.ui.state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * What a screen shows: its ScreenState and its data, which stays null until a screen sets it.
 */
data class UiStateScreen<T>(
    val screenState: ScreenState = ScreenState.IsLoading(),
    val data: T? = null,
)

fun <T> MutableStateFlow<UiStateScreen<T>>.updateState(screenState: ScreenState) {
    update { it.copy(screenState = screenState) }
}

fun <T> MutableStateFlow<UiStateScreen<T>>.setLoading() = updateState(ScreenState.IsLoading())

fun <T> MutableStateFlow<UiStateScreen<T>>.setSuccess() = updateState(ScreenState.Success())

fun <T> MutableStateFlow<UiStateScreen<T>>.setError() = updateState(ScreenState.Error())

// The same calls taking the state as an argument; JvmName keeps them apart from the extensions.
@JvmName("updateStateOf")
fun <T> updateState(state: MutableStateFlow<UiStateScreen<T>>, screenState: ScreenState) = state.updateState(screenState)

@JvmName("setLoadingOf")
fun <T> setLoading(state: MutableStateFlow<UiStateScreen<T>>) = state.setLoading()

@JvmName("setSuccessOf")
fun <T> setSuccess(state: MutableStateFlow<UiStateScreen<T>>) = state.setSuccess()

package com.alretro.selfcare.core.ui.base.handling

/**
 * Represents the state of the UI.
 *
 * Implement this interface (preferably in a sealed interface inside a ViewModel)
 * to define your specific UI states.
 *
 * Example:
 *
 * sealed interface State : UiState {
 *         val data: String?
 *         data class Loading(override val data: String?) : State
 *         data class Success(override val data: String) : State
 *         data class Error(override val data: String?) : State
 *  }
 */
interface UiState

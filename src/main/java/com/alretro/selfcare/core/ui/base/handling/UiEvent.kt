package com.alretro.selfcare.core.ui.base.handling

/**
 * Represents user or system events that can change the state.
 * This interface serves as a base for defining actions within ViewModels.
 * Implement [UiEvent] in sealed interfaces to define these actions.
 *
 * For example:
 * ```
 * sealed interface MyViewModelEvent : UiEvent {
 * data class OnButtonClick(val id: String) : MyViewModelEvent
 * object None : MyViewModelEvent
 * }
 * ```
 */
interface UiEvent

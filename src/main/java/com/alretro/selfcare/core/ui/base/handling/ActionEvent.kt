package com.alretro.selfcare.core.ui.base.handling

/**
 * Represents one-time events, like showing a toast or navigating.
 *
 * Implement this interface in a sealed interface inside a ViewModel to define actions.
 * For example:
 * sealed interface Action : ActionEvent {
 *     data class ShowError(val msg: String) : Action
 *     object None : Action
 * }
 */
interface ActionEvent

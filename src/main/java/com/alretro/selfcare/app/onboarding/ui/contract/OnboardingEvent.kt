/*
 * Sealed set of user and lifecycle events the onboarding screen can send: initializing, retrying
 * the page load, changing a switch, and completing onboarding.
 */
package com.alretro.selfcare.app.onboarding.ui.contract

import com.alretro.selfcare.core.data.local.datastore.DatastoreType
import com.alretro.selfcare.core.ui.base.handling.UiEvent

sealed interface OnboardingEvent : UiEvent {
    data object Initialize : OnboardingEvent
    data object RetryLoadPages : OnboardingEvent
    /**
     * Pairs a datastore setting type with its requested on or off value.
     */
    data class ToggleSwitch(val type: DatastoreType, val enabled: Boolean) : OnboardingEvent
    data object CompleteOnboarding : OnboardingEvent
}

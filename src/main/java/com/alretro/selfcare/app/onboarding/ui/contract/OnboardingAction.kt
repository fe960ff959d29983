/*
 * Sealed set of one-off actions from onboarding, holding one case: navigate to main.
 */
package com.alretro.selfcare.app.onboarding.ui.contract

import com.alretro.selfcare.core.ui.base.handling.ActionEvent

sealed interface OnboardingAction : ActionEvent {
    data object NavigateToMain : OnboardingAction
}

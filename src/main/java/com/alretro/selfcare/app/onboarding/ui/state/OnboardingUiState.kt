/*
 * Screen state for onboarding that holds the page list, which defaults to empty.
 */
package com.alretro.selfcare.app.onboarding.ui.state

import com.alretro.selfcare.app.onboarding.domain.model.OnboardingPage

data class OnboardingUiState(
    val pages: List<OnboardingPage> = emptyList()
)

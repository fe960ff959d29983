/*
 * Hides where onboarding pages come from behind a single call that returns them as a list.
 */
package com.alretro.selfcare.app.onboarding.data.local.pages

import com.alretro.selfcare.app.onboarding.domain.model.OnboardingPage

interface OnboardingPagesLocalDataSource {
    fun getPages(): List<OnboardingPage>
}

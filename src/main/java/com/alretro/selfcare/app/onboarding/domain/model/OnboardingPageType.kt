/*
 * Tells informational onboarding pages apart from pages that carry a list of switches.
 */
package com.alretro.selfcare.app.onboarding.domain.model

enum class OnboardingPageType {
    INFO,
    SWITCHES
}

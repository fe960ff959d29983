/*
 * Describes one onboarding page; every field except type is nullable and defaults to null, so a
 * page fills in only what its type needs.
 */
package com.alretro.selfcare.app.onboarding.domain.model

import com.alretro.selfcare.core.ui.model.UiSwitch

data class OnboardingPage(
    val type: OnboardingPageType = OnboardingPageType.INFO,

    // Datos de tipo INFO
    val titleResId: Int? = null,
    val descriptionResId: Int? = null,
    val imageResId: Int? = null,

    // Datos de SWITCHES
    val switches: List<UiSwitch>? = null
)

package com.alretro.selfcare.app.onboarding.ui

import androidx.compose.runtime.Composable
import com.alretro.selfcare.core.ui.views.layouts.LoadingScreen

/**
 * Caches the composable lambda used by the onboarding screen.
 */
object ComposableSingletonsOnboardingScreen {
  // Shows the loading screen with all default arguments.
  internal val loadingScreen: @Composable () -> Unit = {
    LoadingScreen()
  }
}

/*
 * Applies a cookie consent choice in two steps: hands both flags to the Cookiebot controller, then
 * toggles Firebase analytics from the statistics flag alone.
 */
package com.alretro.selfcare.app.web.domain.usecases

import com.alretro.selfcare.core.domain.repository.CookiebotController
import com.alretro.selfcare.core.domain.repository.FirebaseController

class UpdateCookiebotConsentUseCase(
    private val firebaseController: FirebaseController,
    private val cookiebotController: CookiebotController,
) {
    operator fun invoke(marketing: Boolean, statistics: Boolean) {
        cookiebotController.setFirebaseConsent(marketing, statistics)
        firebaseController.setAnalyticsEnabled(statistics)
    }
}

package com.alretro.selfcare.core.domain.repository

/**
 * Hands the Cookiebot consent choices on to Firebase consent.
 */
interface CookiebotController {
    fun setFirebaseConsent(marketing: Boolean, statistics: Boolean)
}

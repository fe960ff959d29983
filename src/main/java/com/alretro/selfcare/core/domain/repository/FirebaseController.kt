package com.alretro.selfcare.core.domain.repository

/**
 * Turns Firebase collection on or off.
 */
interface FirebaseController {
    fun setAnalyticsEnabled(enabled: Boolean)

    fun setCrashlyticsEnabled(enabled: Boolean)
}

/*
 * Turns Firebase Analytics and Crashlytics collection on or off through their global instances,
 * one method per service. Neither method stores the setting, so saving it is left to callers.
 */
package com.alretro.selfcare.core.data.remote.firebase

import com.alretro.selfcare.core.domain.repository.FirebaseController
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class FirebaseControllerImpl : FirebaseController {
    override fun setAnalyticsEnabled(enabled: Boolean) {
        Firebase.analytics.setAnalyticsCollectionEnabled(enabled)

    }

    override fun setCrashlyticsEnabled(enabled: Boolean) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
    }

}

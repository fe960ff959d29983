/*
 * Converts two consent flags into Firebase Analytics consent settings. statistics controls
 * analytics storage alone, while marketing sets all three ad-related consent types together. The
 * map always holds exactly four entries.
 */
package com.alretro.selfcare.core.data.remote.firebase

import com.alretro.selfcare.core.domain.repository.CookiebotController
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus.DENIED
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus.GRANTED
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType.AD_PERSONALIZATION
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType.AD_STORAGE
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType.AD_USER_DATA
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE
import com.google.firebase.analytics.analytics
import java.util.EnumMap

internal class FirebaseConsentImpl : CookiebotController {
    override fun setFirebaseConsent(marketing: Boolean, statistics: Boolean) {
        // EnumMap keyed by ConsentType, the map type that setConsent accepts.
        val settings = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java).apply {
            put(ANALYTICS_STORAGE, if (statistics) GRANTED else DENIED)
            put(AD_STORAGE, if (marketing) GRANTED else DENIED)
            put(AD_USER_DATA, if (marketing) GRANTED else DENIED)
            put(AD_PERSONALIZATION, if (marketing) GRANTED else DENIED)
        }
        // Example: with marketing false and statistics true, ANALYTICS_STORAGE is granted and
        // AD_STORAGE, AD_USER_DATA and AD_PERSONALIZATION are denied.
        Firebase.analytics.setConsent(settings)
    }
}

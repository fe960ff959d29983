/*
 * Checks MyDigiSpain's stored first-run flag and Firebase consents. A fresh install starts with
 * firstRun true and all three consents off, and a cleared flag must be read back through
 * getInstance. Each saveFbUserAgreements call must store the three choices and also set the
 * matching collection switches on Firebase Analytics, Crashlytics and Performance.
 */
package es.alretro.micuenta.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

@RunWith(AndroidJUnit4::class)
class MyDigiSpainTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun firstRunFlagAndConsentsAreStoredReadBackAndSwitchFirebase() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val app = MyDigiSpain.getInstance(context)
        assertTrue(app.firstRun)
        assertFalse(app.isAnalyticsEnabled || app.isCrashlyticsEnabled || app.isPerformanceEnabled)
        app.firstRun = false
        assertFalse(MyDigiSpain.getInstance(context).firstRun)

        // The two triples flip every value, so a switch that saveFbUserAgreements leaves unchanged
        // fails in one of the two rounds.
        for ((analytics, crashlytics, performance) in listOf(Triple(true, false, true), Triple(false, true, false))) {
            app.saveFbUserAgreements(analytics, crashlytics, performance)
            assertEquals(listOf(analytics, crashlytics, performance),
                listOf(app.isAnalyticsEnabled, app.isCrashlyticsEnabled, app.isPerformanceEnabled))
            assertEquals(listOf(analytics, crashlytics, performance), listOf(
                FirebaseAnalytics.getInstance(context).isAnalyticsCollectionEnabled(),
                FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled,
                FirebasePerformance.getInstance().isPerformanceCollectionEnabled))
        }
    }
}

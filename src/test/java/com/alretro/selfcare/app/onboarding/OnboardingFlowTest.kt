/*
 * Covers onboarding end to end and two consent rules on their own. OnboardingFlowTest starts
 * MainActivity on a fresh install, goes from the startup screen through the pager to the consent
 * page, toggles both switches and checks that the stored values and Firebase collection flags
 * follow, then finishes and expects the web view alone on the back stack and the first-install
 * flag cleared. OnboardingConsentTest checks that a disabled Card switch ignores taps and that
 * switch and finish events sent back to back are all written, in order.
 */
package com.alretro.selfcare.app.onboarding

import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alretro.selfcare.R
import com.alretro.selfcare.app.main.ui.MainActivity
import com.alretro.selfcare.app.onboarding.data.local.pages.OnboardingPagesLocalDataSource
import com.alretro.selfcare.app.onboarding.domain.model.OnboardingPage
import com.alretro.selfcare.app.onboarding.domain.usecases.GetOnboardingUiPagesUseCase
import com.alretro.selfcare.app.onboarding.ui.OnboardingViewModel
import com.alretro.selfcare.app.onboarding.ui.contract.OnboardingEvent
import com.alretro.selfcare.core.data.local.datastore.DatastoreInterface
import com.alretro.selfcare.core.data.local.datastore.DatastoreType
import com.alretro.selfcare.core.domain.SwitchWrites
import com.alretro.selfcare.core.ui.navigation.NavigationManager
import com.alretro.selfcare.core.ui.navigation.routes.Screen
import com.alretro.selfcare.core.ui.views.preferences.SwitchPreferenceContainerStyle
import com.alretro.selfcare.core.ui.views.preferences.SwitchPreferenceItem
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class OnboardingFlowTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun text(resId: Int) = compose.activity.getString(resId)

    /**
     * Fails unless exactly one node shows that text.
     */
    private fun click(resId: Int) = compose.onNodeWithText(text(resId)).performClick()

    // Results that come back from Dispatchers.IO are posted to the paused main looper.
    private fun waitFor(condition: () -> Boolean) =
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    /**
     * fetchSemanticsNodes returns an empty list instead of failing, so a missing text keeps the
     * poll going.
     */
    private fun waitForText(resId: Int) = waitFor { compose.onAllNodesWithText(text(resId)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun pagerConsentSwitchesAndFinish() {
        val store = GlobalContext.get().get<DatastoreInterface>()
        // Reads a key's current stored value as the first emission of its flow.
        fun observed(type: DatastoreType) = runBlocking { store.observeData(type).first() }
        // A fresh install opens on the startup screen, whose start button enters the pager.
        waitForText(R.string.startup_screen_start_button)
        click(R.string.startup_screen_start_button)

        waitForText(R.string.onboarding_title_home)
        compose.onNodeWithText(text(R.string.onboarding_description_home)).assertExists()
        // Finish is laid out but hidden before the last page, and takes no taps there.
        compose.onNodeWithText(text(R.string.onboarding_finish)).assertIsNotEnabled()
        // Next (it carries the skip label) moves one page.
        click(R.string.startup_screen_skip_button)
        waitForText(R.string.onboarding_title_invoices)
        compose.onNodeWithText(text(R.string.onboarding_description_invoices)).assertExists()

        // The fifth dot jumps to the consent page, the last one, where only Finish is left.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))[4].performClick()
        waitForText(R.string.analytics_title)
        compose.onNodeWithText(text(R.string.crash_reporting_title)).assertExists()
        // No skip label is left, as the last page shows no Next button.
        compose.onNodeWithText(text(R.string.startup_screen_skip_button)).assertDoesNotExist()
        // The stored values of a fresh install: analytics on, crash reporting off.
        val switches = compose.onAllNodes(isToggleable())
        // The nodes come in layout order: analytics first, then crash reporting.
        switches[0].assertIsOn()
        switches[1].assertIsOff()

        // Firebase is set opposite to what the taps should produce, so the later checks prove the
        // taps changed it.
        Firebase.analytics.setAnalyticsCollectionEnabled(true)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
        switches[0].performClick()
        // The crash switch may lie below the visible area, so it is scrolled into view before the
        // tap.
        switches[1].performScrollTo().performClick()
        // Analytics is read through its flow and crash reporting through getData; both must show
        // the new values before going on.
        waitFor { !observed(DatastoreType.ANALYTICS) && store.getData(DatastoreType.CRASHLYTICS) }
        // The Firebase collection flags follow the switches, not only the stored values.
        assertFalse(Firebase.analytics.isAnalyticsCollectionEnabled())
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled())
        switches[0].assertIsOff()
        switches[1].assertIsOn()

        click(R.string.onboarding_finish)
        // Finishing leaves the web view as the only back stack entry.
        waitFor { GlobalContext.get().get<NavigationManager>().backStack.toList() == listOf(Screen.WebView()) }
        // Finishing also stores that the first launch is done, which MainRoutingTest shows sends a
        // later launch straight to the web view.
        waitFor { !observed(DatastoreType.FIRST_INSTALL) }
    }
}

@RunWith(AndroidJUnit4::class)
class OnboardingConsentTest {
    @get:Rule
    val compose = createComposeRule()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aDisabledConsentCardTakesNoTap() {
        val changes = mutableListOf<Boolean>()
        compose.setContent {
            SwitchPreferenceItem(title = "Analytics", description = null, checked = false, onCheckedChange = { changes += it },
                enabled = false, containerStyle = SwitchPreferenceContainerStyle.Card)
        }
        compose.onNodeWithText("Analytics").performClick()
        // An empty list shows the tap reached no callback.
        assertEquals(emptyList<Boolean>(), changes)
    }

    @Test
    fun aSecondSwitchOrFinishBeforeAWriteEndsKeepsThatWrite() {
        // SwitchWrites provides the setSwitch use case and dispatchers, and its run() returns the
        // writes made as type-value pairs.
        val writes = SwitchWrites()
        val viewModel = OnboardingViewModel(
            GetOnboardingUiPagesUseCase(object : OnboardingPagesLocalDataSource {
                // No pages are needed; only the switch and finish events are tested.
                override fun getPages() = emptyList<OnboardingPage>()
            }),
            writes.setSwitch,
            writes.dispatchers,
        )
        // The events go in back to back with no wait, so each arrives while the write before it
        // may still be running.
        viewModel.onEventHandler(OnboardingEvent.ToggleSwitch(DatastoreType.ANALYTICS, false))
        viewModel.onEventHandler(OnboardingEvent.ToggleSwitch(DatastoreType.CRASHLYTICS, true))
        viewModel.onEventHandler(OnboardingEvent.CompleteOnboarding)
        // Both switch writes in the order sent, then the first-install flag cleared by finishing.
        assertEquals(listOf(DatastoreType.ANALYTICS to false, DatastoreType.CRASHLYTICS to true, DatastoreType.FIRST_INSTALL to false), writes.run())
    }
}

/*
 * Launches MainActivity and drives the two buttons of the startup screen, checking the back stack
 * held by the NavigationManager in Koin and the stored first-install flag. Start must replace the
 * startup entry with onboarding, so Back finishes the activity. Skip must leave only the web
 * screen and store false for the flag, as read both directly and from the observed flow. Koin is
 * stopped after each test.
 */
package com.alretro.selfcare.app.startup

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alretro.selfcare.R
import com.alretro.selfcare.app.main.ui.MainActivity
import com.alretro.selfcare.core.data.local.datastore.DatastoreInterface
import com.alretro.selfcare.core.data.local.datastore.DatastoreType
import com.alretro.selfcare.core.ui.navigation.NavigationManager
import com.alretro.selfcare.core.ui.navigation.routes.Screen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class StartupFlowTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Reads the back stack through Koin each time and copies it into a list, so comparisons use a
     * snapshot.
     */
    private val backStack get() = GlobalContext.get().get<NavigationManager>().backStack.toList()

    @After
    fun tearDown() {
        stopKoin()
    }

    // Results that come back from Dispatchers.IO are posted to the paused main looper.
    private fun waitFor(condition: () -> Boolean) =
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    /**
     * Waits for the button text to appear before clicking, because onNodeWithText fails at once
     * when no node matches.
     */
    private fun click(resId: Int) {
        val text = compose.activity.getString(resId)
        waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text).performClick()
    }

    @Test
    fun startPutsOnboardingInPlaceOfStartup() {
        click(R.string.startup_screen_start_button)
        // Exactly one entry means the startup entry was replaced, not pushed over.
        waitFor { backStack == listOf(Screen.Onboarding) }
        compose.onNodeWithText(compose.activity.getString(R.string.onboarding_title_home)).assertExists()
        // No Startup entry is left to go back to: Back leaves the app.
        compose.activity.onBackPressedDispatcher.onBackPressed()
        // Lets the Back dispatch and any navigation it causes settle before the stack is read.
        compose.waitForIdle()
        assertEquals(listOf(Screen.Onboarding), backStack)
        assertTrue(compose.activity.isFinishing)
    }

    @Test
    fun skipStoresFirstLaunchDoneAndOpensWebScreen() {
        val store = GlobalContext.get().get<DatastoreInterface>()
        click(R.string.startup_screen_skip_button)
        waitFor { backStack == listOf(Screen.WebView()) }
        // The synchronous read and the first value of the flow must both report false; the flow is
        // collected with runBlocking inside each poll.
        waitFor { !store.getData(DatastoreType.FIRST_INSTALL) && runBlocking { !store.observeData(DatastoreType.FIRST_INSTALL).first() } }
    }
}

/*
 * Tests the settings screen three ways: reached from the web page inside MainActivity, driven
 * through its view model alone, and through the token preference composable alone. The end-to-end
 * test seeds the preferences DataStore and loads DatastoreClient before launching MainActivity. It
 * then opens settings through the page's bridge and checks the messaging token, the copy button,
 * both data-collection switches, and both ways back to the web screen. FirebaseMessaging.tokenTask
 * is a shared property that the tests assign, so each tearDown resets it, closes any launched
 * activity and stops Koin.
 */
package com.alretro.selfcare.app.settings

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.core.view.children
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alretro.selfcare.R
import com.alretro.selfcare.app.main.ui.MainActivity
import com.alretro.selfcare.app.settings.data.local.switches.SettingsSwitchesLocalDataSource
import com.alretro.selfcare.app.settings.domain.usecases.GetSettingsSwitchesUseCase
import com.alretro.selfcare.app.settings.ui.FirebaseTokenPreference
import com.alretro.selfcare.app.settings.ui.SettingsViewModel
import com.alretro.selfcare.app.settings.ui.contract.SettingsEvent
import com.alretro.selfcare.core.data.local.datastore.DatastoreClient
import com.alretro.selfcare.core.data.local.datastore.DatastoreType
import com.alretro.selfcare.core.domain.SwitchWrites
import com.alretro.selfcare.core.ui.model.UiSwitch
import com.alretro.selfcare.core.web.bridge.WebBridge
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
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
class SettingsScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Nullable because only the end-to-end test launches MainActivity; tearDown closes it only
     * when it was set.
     */
    private var scenario: ActivityScenario<MainActivity>? = null
    private fun s(id: Int) = ctx.getString(id)
    /**
     * The copy button is also a Button-role node, so excluding the copy label leaves the back
     * button as the single match that onNode needs.
     */
    private val backArrow = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and !hasText(s(R.string.copy))
    /**
     * Picks the toggleable node under the row whose semantics carry the title; onNode fails when
     * no node or more than one node matches.
     */
    private fun switchOf(titleId: Int) = compose.onNode(isToggleable() and hasAnyAncestor(hasText(s(titleId))))

    @After
    fun tearDown() {
        // Resets the token task so a task assigned in one test cannot reach the next.
        FirebaseMessaging.tokenTask = null
        scenario?.close()
        stopKoin()
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree has
     * none.
     */
    private fun View.findWebView(): WebView? =
        this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.findWebView() }

    private fun webView(): WebView? {
        var view: WebView? = null
        // onActivity runs on the main thread, so the found view is handed out through a captured
        // var; scenario must already be launched.
        scenario!!.onActivity { view = it.window.decorView.findWebView() }
        return view
    }

    /**
     * Allows up to 10 s for the WebView to appear, then requires both the settings title and the
     * back button to be gone, so settings is no longer on top.
     */
    private fun awaitWebScreen() {
        compose.waitUntil(10_000) { webView() != null }
        compose.onAllNodesWithText(s(R.string.settings_title)).assertCountEquals(0)
        compose.onAllNodes(backArrow).assertCountEquals(0)
    }

    // As the page does: the bridge's "AndroidApp" interface gets the app://settings link.
    private fun openSettingsFromPage() {
        (shadowOf(webView()).getJavascriptInterface("AndroidApp") as WebBridge).onLinkClicked("app://settings")
        // Navigation from the link does not happen at once, so the title is polled for before
        // later steps assert on it.
        compose.waitUntil(5_000) { compose.onAllNodesWithText(s(R.string.settings_title)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun settingsFromPageShowsTokenAndStoredSwitchesAndBackReturnsToWebScreen() {
        // The seeds clear the first-install flag so the launch goes to the web screen, and put
        // analytics off and crash reporting on. loadUp runs after the edit so the client reads
        // these values before the activity starts.
        runBlocking {
            val koin = GlobalContext.get()
            koin.get<DataStore<Preferences>>().edit {
                it[DatastoreClient.SP_SETTINGS_FIRST_INSTALL] = false
                it[DatastoreClient.SP_SETTINGS_ANALYTICS] = false
                it[DatastoreClient.SP_SETTINGS_CRASHLYTICS] = true
            }
            koin.get<DatastoreClient>().loadUp()
        }
        // Collection starts off to match the seed, so the later assertTrue shows that the toggle
        // itself turned it on.
        FirebaseAnalytics.getInstance(ctx).setAnalyticsCollectionEnabled(false)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        awaitWebScreen()

        openSettingsFromPage()
        compose.onNodeWithText(s(R.string.settings_title)).assertIsDisplayed()
        compose.onNode(backArrow).assertIsDisplayed()
        // The expected token is read from the same FirebaseMessaging instance the screen asks,
        // then polled for on screen.
        val token = FirebaseMessaging.getInstance().token.result
        compose.waitUntil(5_000) { compose.onAllNodesWithText(token).fetchSemanticsNodes().isNotEmpty() }
        // Copy is expected to be enabled once a token is shown.
        compose.onNodeWithText(s(R.string.copy)).assertIsEnabled().performClick()
        compose.waitForIdle()
        val clipboard = ctx.getSystemService(ClipboardManager::class.java)
        // toString on a missing clip gives the text "null", so an empty clipboard fails the
        // comparison instead of throwing.
        assertEquals(token, clipboard?.primaryClip?.getItemAt(0)?.text.toString())
        compose.onNodeWithText(s(R.string.data_collection)).assertIsDisplayed()
        switchOf(R.string.analytics_title).assertIsOff().performClick()
        switchOf(R.string.analytics_title).assertIsOn()
        // The switch flips in the UI before the write lands, so the test waits for the stored flag
        // before checking Firebase.
        compose.waitUntil(5_000) { DatastoreClient.mSpSettingsAnalytics }
        assertTrue(FirebaseAnalytics.getInstance(ctx).isAnalyticsCollectionEnabled())
        // The crash-reporting row may sit below the visible area; scrolling the scrollable
        // container to it makes the switch reachable.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(s(R.string.crash_reporting_title)))
        switchOf(R.string.crash_reporting_title).assertIsOn()

        // Leaving and reopening settings shows that the analytics value was kept, not just held in
        // the screen's state.
        compose.onNode(backArrow).performClick()
        awaitWebScreen()
        openSettingsFromPage()
        switchOf(R.string.analytics_title).assertIsOn()

        // System Back must also leave settings for the web screen.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        awaitWebScreen()
    }

    /**
     * The fake source returns both switches unchecked. SwitchWrites supplies the setter and
     * dispatchers, and its run() is expected to give back the writes in the order they were sent.
     */
    @Test
    fun switchesFlippedWhileLoadingOrWritingKeepTheLoadAndEveryWrite() {
        val writes = SwitchWrites()
        val viewModel = SettingsViewModel(
            GetSettingsSwitchesUseCase(object : SettingsSwitchesLocalDataSource {
                override fun getSwitches() = listOf(DatastoreType.ANALYTICS, DatastoreType.CRASHLYTICS).map { UiSwitch(it, checked = false) }
            }),
            writes.setSwitch,
            writes.dispatchers,
        )
        // Both toggles are sent straight after construction, without waiting for the initial load.
        viewModel.onEventHandler(SettingsEvent.ToggleSwitch(DatastoreType.ANALYTICS, true))
        viewModel.onEventHandler(SettingsEvent.ToggleSwitch(DatastoreType.CRASHLYTICS, true))
        assertEquals(listOf(DatastoreType.ANALYTICS to true, DatastoreType.CRASHLYTICS to true), writes.run())
        // data!! fails if the load result was lost; a size of 2 shows the loaded list survived the
        // toggles.
        assertEquals(2, viewModel.uiState.value.data!!.switches.size)
    }
}

/**
 * Renders FirebaseTokenPreference alone and swaps the token task between compositions to cover the
 * loading, success, exception and blank-token states.
 */
@RunWith(AndroidJUnit4::class)
class FirebaseTokenPreferenceTest {
    @get:Rule
    val compose = createComposeRule()

    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private fun s(id: Int) = ctx.getString(id)

    @After
    fun tearDown() {
        FirebaseMessaging.tokenTask = null
        stopKoin()
    }

    @Test
    fun loadingUntilTokenArrivesThenFailedOrBlankTokenShowsErrorWithCopyDisabled() {
        // The task is never completed before the first checks, so the preference stays in its
        // loading state.
        val pending = TaskCompletionSource<String>()
        FirebaseMessaging.tokenTask = pending.task
        val run = mutableIntStateOf(0)
        // Changing run's value disposes and recomposes the preference under a new key, so it asks
        // again for the token task assigned just before.
        compose.setContent { key(run.intValue) { FirebaseTokenPreference() } }
        compose.onNodeWithText(s(R.string.firebase_fcm_token_loading)).assertIsDisplayed()
        compose.onNodeWithText(s(R.string.copy)).assertIsNotEnabled()

        // Completing the pending task should replace the loading text with the token and enable
        // copy.
        pending.setResult("token-123")
        compose.onNodeWithText("token-123").assertIsDisplayed()
        compose.onNodeWithText(s(R.string.copy)).assertIsEnabled()

        // Each case pairs a task with the detail expected after the error text and a blank line:
        // an exception shows its simple class name and message, and a token of only a space shows
        // "Blank token".
        for ((task, detail) in listOf(
            Tasks.forException<String>(IllegalStateException("no play services")) to "IllegalStateException: no play services",
            Tasks.forResult(" ") to "Blank token",
        )) {
            FirebaseMessaging.tokenTask = task
            run.intValue++
            compose.onNodeWithText(s(R.string.firebase_fcm_token_error) + "\n\n" + detail).assertIsDisplayed()
            compose.onNodeWithText(s(R.string.copy)).assertIsNotEnabled()
        }
    }
}

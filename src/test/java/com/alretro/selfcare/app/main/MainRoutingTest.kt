/*
 * Tests how MainViewModel holds the splash screen and chooses the first route from the stored
 * first-install flag. The first test runs the whole app with the flag already false and expects
 * the splash released with only the web view on the back stack; the second builds the view model
 * over FlagStore to control when the flag arrives or whether it fails. tearDown resets the main
 * dispatcher and stops Koin so each test starts from clean global state.
 */
package com.alretro.selfcare.app.main

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alretro.selfcare.R
import com.alretro.selfcare.app.main.ui.MainActivity
import com.alretro.selfcare.app.main.ui.MainViewModel
import com.alretro.selfcare.app.main.ui.contract.MainAction
import com.alretro.selfcare.app.web.domain.usecases.GetFreshInstallUseCase
import com.alretro.selfcare.core.data.local.datastore.DatastoreInterface
import com.alretro.selfcare.core.data.local.datastore.DatastoreType
import com.alretro.selfcare.core.di.dispatchers.StandardDispatchers
import com.alretro.selfcare.core.ui.navigation.NavigationManager
import com.alretro.selfcare.core.ui.navigation.routes.Screen
import com.alretro.selfcare.core.ui.state.ScreenState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

@RunWith(AndroidJUnit4::class)
class MainRoutingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        stopKoin()
    }

    @Test
    fun laterLaunchReleasesSplashAndShowsWebScreen() {
        // An earlier run stored that the first launch is done.
        val store = GlobalContext.get().get<DatastoreInterface>()
        store.saveData(DatastoreType.FIRST_INSTALL, false)
        // The launch waits until the stored flag reads back false, so the activity starts with the
        // later-launch value.
        compose.waitUntil(5_000) { runBlocking { !store.observeData(DatastoreType.FIRST_INSTALL).first() } }

        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var viewModel: MainViewModel
            scenario.onActivity { viewModel = it.getViewModel() }
            compose.waitUntil(5_000) { viewModel.uiState.value.data?.keepSplashOnScreen == false }
            compose.waitForIdle()
            // A single entry shows the web view was reached directly, with no startup screen
            // pushed before it.
            assertEquals(listOf(Screen.WebView()), GlobalContext.get().get<NavigationManager>().backStack.toList())
            scenario.onActivity {
                val start = it.getString(R.string.startup_screen_start_button)
                assertTrue(compose.onAllNodesWithText(start).fetchSemanticsNodes().isEmpty())
            }
        }
    }

    @Test
    fun splashStaysUntilTheFlagIsKnownAndLeavesOnError() {
        // An unconfined main dispatcher runs the view model's main-thread work at once, without a
        // looper to idle.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        val flag = MutableSharedFlow<Boolean>()
        val viewModel = MainViewModel(GetFreshInstallUseCase(FlagStore(flag)), StandardDispatchers())
        // A shared flow with no replay drops values emitted before anyone collects, so the emit
        // waits until the view model subscribes.
        compose.waitUntil(5_000) { flag.subscriptionCount.value > 0 }
        assertTrue(viewModel.uiState.value.data!!.keepSplashOnScreen)
        runBlocking { flag.emit(true) }
        compose.waitUntil(5_000) { viewModel.uiState.value.data?.keepSplashOnScreen == false }
        // True means a fresh install, so NavigateToStartup is sent; the unlimited action channel
        // keeps it until first() collects it.
        assertEquals(MainAction.NavigateToStartup, runBlocking { viewModel.actionEvent.first() })

        // An unreadable flag must not hold the splash forever.
        val failing = MainViewModel(GetFreshInstallUseCase(FlagStore(flow { error("unreadable") })), StandardDispatchers())
        compose.waitUntil(5_000) { failing.uiState.value.screenState is ScreenState.Error }
        // On error the data is still present, with keepSplashOnScreen false.
        assertFalse(failing.uiState.value.data!!.keepSplashOnScreen)
    }

    /**
     * Every key reads the one given flow, saves are dropped and getData always answers true.
     */
    private class FlagStore(private val flag: Flow<Boolean>) : DatastoreInterface {
        override fun observeData(key: DatastoreType) = flag
        override fun saveData(key: DatastoreType, value: Boolean) = Unit
        override fun getData(key: DatastoreType) = true
    }
}

/*
 * Launches MainActivity as on a fresh install and checks that startup loaded the dependency
 * modules and reached the startup screen. Each koin.get throws if its definition is missing, so
 * resolving one per module proves every module was loaded, and the three startup texts prove the
 * first screen was drawn. stopKoin after each test clears the global context so the next launch
 * can load the modules again.
 */
package com.alretro.selfcare

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alretro.selfcare.app.main.ui.MainActivity
import com.alretro.selfcare.app.onboarding.domain.usecases.GetOnboardingUiPagesUseCase
import com.alretro.selfcare.app.settings.domain.usecases.GetSettingsSwitchesUseCase
import com.alretro.selfcare.app.startup.domain.repository.StartupRepository
import com.alretro.selfcare.app.web.ui.WebViewModel
import com.alretro.selfcare.core.domain.usecases.SetSwitchUseCase
import com.alretro.selfcare.core.ui.navigation.NavigationManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun freshInstallStartsKoinWithEveryModuleAndShowsStartup() {
        // Checks the application class is DigiSelfCare before reading Koin's global context.
        assertTrue(ApplicationProvider.getApplicationContext<Context>() is DigiSelfCare)
        // One definition from each of the six modules.
        val koin = GlobalContext.get()
        koin.get<SetSwitchUseCase>()
        koin.get<StartupRepository>()
        koin.get<GetOnboardingUiPagesUseCase>()
        koin.get<NavigationManager>()
        koin.get<WebViewModel>()
        koin.get<GetSettingsSwitchesUseCase>()

        val start = compose.activity.getString(R.string.startup_screen_start_button)
        // The startup screen may appear after the first frame, so the start text is polled for up
        // to five seconds before the assertions.
        compose.waitUntil(5_000) { compose.onAllNodesWithText(start).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(start).assertIsDisplayed()
        compose.onNodeWithText(compose.activity.getString(R.string.startup_screen_skip_button)).assertIsDisplayed()
        compose.onNodeWithText(compose.activity.getString(R.string.startup_screen_description)).assertIsDisplayed()
    }
}

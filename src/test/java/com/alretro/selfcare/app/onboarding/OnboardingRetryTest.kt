/*
 * Drives the onboarding screen under Robolectric with a page source that throws on its first read.
 * The test checks that the error view appears, that pressing retry reads the source again and
 * shows the pages, and that the source is read exactly twice. The view model is built by hand
 * around that failing source, while the other dependencies come from the Koin context that is
 * already running when the test starts. Koin is stopped after each test.
 */
package com.alretro.selfcare.app.onboarding

import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.alretro.selfcare.R
import com.alretro.selfcare.app.onboarding.data.local.pages.DefaultOnboardingPagesLocalDataSource
import com.alretro.selfcare.app.onboarding.data.local.pages.OnboardingPagesLocalDataSource
import com.alretro.selfcare.app.onboarding.domain.usecases.GetOnboardingUiPagesUseCase
import com.alretro.selfcare.app.onboarding.ui.OnboardingScreen
import com.alretro.selfcare.app.onboarding.ui.OnboardingViewModel
import com.alretro.selfcare.core.domain.usecases.SetSwitchUseCase
import com.alretro.selfcare.core.di.dispatchers.StandardDispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class OnboardingRetryTest {
    @get:Rule
    val compose = createComposeRule()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Strings are resolved from resources so the checks match the text the screen actually
     * renders.
     */
    private fun text(resId: Int) = ApplicationProvider.getApplicationContext<android.content.Context>().getString(resId)

    /**
     * Polls for up to 5 s. Each poll first runs the tasks queued on the paused main looper, so
     * results posted back from background work reach the UI before the nodes are counted;
     * onAllNodesWithText returns an empty list instead of failing when the text is absent.
     */
    private fun waitForText(resId: Int) = compose.waitUntil(5_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodesWithText(text(resId)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun failedLoadShowsRetryAndRetryLoadsThePages() {
        // The real source is built from a dependency in the running Koin context; the wrapper
        // below delegates to it only from the second read on.
        val pages = DefaultOnboardingPagesLocalDataSource(GlobalContext.get().get())
        var calls = 0
        // The first load fails, the next one gets the pages.
        val source = object : OnboardingPagesLocalDataSource {
            // calls++ yields the old value: the first read sees 0 and throws, leaving calls at 1;
            // the second sees 1, returns the real pages and leaves calls at 2.
            override fun getPages() = if (calls++ == 0) error("unreadable") else pages.getPages()
        }
        val viewModel = OnboardingViewModel(
            GetOnboardingUiPagesUseCase(source), GlobalContext.get().get<SetSwitchUseCase>(), StandardDispatchers(),
        )
        compose.setContent { OnboardingScreen(viewModel) }

        waitForText(R.string.onboarding_error_title)
        compose.onNodeWithText(text(R.string.onboarding_error_message)).assertExists()
        // The click is the only thing that can trigger the second read.
        compose.onNodeWithText(text(R.string.main_retry_action_retry)).performClick()
        waitForText(R.string.onboarding_title_home)
        compose.onNodeWithText(text(R.string.onboarding_error_title)).assertDoesNotExist()
        // Two reads means one initial load plus one retry; any extra reload after success would
        // make this 3.
        assertEquals(2, calls)
    }
}

/*
 * Shows the onboarding flow by collecting the view model's UI state and letting ScreenStateHandler
 * pick a loading, retry or content view. Error and empty states both show the same retry screen,
 * which sends RetryLoadPages back to the view model. Content is a horizontal pager over the loaded
 * pages with a bottom control bar, and both use one pager state, so Next and indicator taps move
 * the same pager the user swipes. Each page's type picks its item, and only consent-switch pages
 * send input events back.
 */
package com.alretro.selfcare.app.onboarding.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.alretro.selfcare.R
import com.alretro.selfcare.app.onboarding.domain.model.OnboardingPageType
import com.alretro.selfcare.app.onboarding.ui.contract.OnboardingEvent
import com.alretro.selfcare.app.onboarding.ui.state.OnboardingUiState
import com.alretro.selfcare.app.onboarding.ui.views.OnboardingControls
import com.alretro.selfcare.app.onboarding.ui.views.tabs.FirebaseConsentPageItem
import com.alretro.selfcare.app.onboarding.ui.views.tabs.OnboardingPageItem
import com.alretro.selfcare.core.ui.views.layouts.LoadingScreen
import com.alretro.selfcare.core.ui.views.layouts.ScreenStateHandler
import com.alretro.selfcare.core.ui.views.screens.RetryScreen
import kotlinx.coroutines.launch

@Composable
fun OnboardingScreen(viewModel: OnboardingViewModel) {
    // Collection runs only while the lifecycle is at least STARTED, so state updates are not
    // collected while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // onError and onEmpty render identical retry screens, so an empty page list is treated like a
    // failed load and retried the same way.
    ScreenStateHandler(
        screen = uiState,
        onLoading = {
            LoadingScreen()
        },
        onError = {
            RetryScreen(
                titleResId = R.string.onboarding_error_title,
                messageResId = R.string.onboarding_error_message,
                onRetry = { viewModel.onEventHandler(OnboardingEvent.RetryLoadPages) },
                modifier = Modifier.fillMaxSize()
            )
        },
        onContent = { state ->
            OnboardingContent(
                state = state,
                onEventHandler = viewModel::onEventHandler
            )
        },
        onEmpty = {
            RetryScreen(
                titleResId = R.string.onboarding_error_title,
                messageResId = R.string.onboarding_error_message,
                onRetry = { viewModel.onEventHandler(OnboardingEvent.RetryLoadPages) },
                modifier = Modifier.fillMaxSize()
            )
        }
    )
}

@Composable
private fun OnboardingContent(
    state: OnboardingUiState,
    onEventHandler: (OnboardingEvent) -> Unit
) {
    val pages = state.pages
    // The pager state is remembered across recompositions, so the current page survives state
    // updates, and its page count is read from the same list the pager indexes into.
    val pagerState = rememberPagerState { pages.size }
    // Scrolls launched here are tied to this composition and are cancelled if the content leaves
    // it.
    val coroutineScope = rememberCoroutineScope()

    Scaffold(
        bottomBar = {
            OnboardingControls(
                onNextClicked = {
                    if (pagerState.currentPage < pages.lastIndex) {
                        // Next only scrolls while a later page exists, so on the last page it does
                        // nothing and finishing goes through onDoneClicked. The scroll runs in a
                        // coroutine because animateScrollToPage suspends.
                        coroutineScope.launch {
                            // With three pages, lastIndex is 2, so Next from page 1 animates to
                            // page 2.
                            pagerState.animateScrollToPage(pagerState.currentPage + 1)
                        }
                    }
                },
                onDoneClicked = { onEventHandler(OnboardingEvent.CompleteOnboarding) },
                onIndicatorClicked = { index ->
                    coroutineScope.launch { pagerState.animateScrollToPage(index) }
                },
                pagerState = pagerState,
                pageCount = pages.size
            )
        }
    ) { innerPadding ->
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) { page ->
            val currentPage = pages[page]
            // Indexing pages directly holds because the pager's page count is pages.size, so page
            // never exceeds lastIndex.
            when (currentPage.type) {
                // Each switch toggle is forwarded as a ToggleSwitch event carrying the switch type
                // and its new checked value, and every other page type falls through to the plain
                // item.
                OnboardingPageType.SWITCHES -> FirebaseConsentPageItem(
                    page = currentPage,
                    onSwitchToggle = { type, checked ->
                        onEventHandler(OnboardingEvent.ToggleSwitch(type, checked))
                    }
                )

                else -> OnboardingPageItem(page = currentPage)
            }
        }
    }
}

/*
 * Drives a web view screen: events arrive through onEventHandler, which either updates the shared
 * screenState (loading, success or error, plus the URL and a recreation key) or emits one-shot
 * WebViewAction values the UI must carry out. State starts as Success with the given initial URL.
 * Loading a URL or retrying sets Loading, and a later PageFinished returns to Success unless a
 * PageFailed error was set first. Back presses go through web history first, then need a second
 * press within two seconds to finish the app.
 */
package com.alretro.selfcare.app.web.ui

import androidx.lifecycle.viewModelScope
import com.alretro.selfcare.R
import com.alretro.selfcare.app.web.domain.usecases.UpdateCookiebotConsentUseCase
import com.alretro.selfcare.app.web.ui.contract.WebViewAction
import com.alretro.selfcare.app.web.ui.contract.WebViewEvent
import com.alretro.selfcare.app.web.ui.state.WebViewUiState
import com.alretro.selfcare.core.di.dispatchers.DispatcherProvider
import com.alretro.selfcare.core.ui.base.ScreenViewModel
import com.alretro.selfcare.core.ui.state.ScreenState
import com.alretro.selfcare.core.ui.state.UiStateScreen
import com.alretro.selfcare.core.ui.state.setError
import com.alretro.selfcare.core.ui.state.setLoading
import com.alretro.selfcare.core.ui.state.setSuccess
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WebViewModel(
    private val updateCookiebotConsent: UpdateCookiebotConsentUseCase,
    private val dispatchers: DispatcherProvider,
    initialUrl: String,
) : ScreenViewModel<WebViewUiState, WebViewEvent, WebViewAction>(
        UiStateScreen(
            screenState = ScreenState.Success(),
            data = WebViewUiState(initialUrl = initialUrl),
        ),
    ) {
    /**
     * Time of the last back press that showed the exit toast; zero means none yet, so the first
     * press only warns.
     */
    private var lastBackPressMs = 0L

    override fun onEventHandler(event: WebViewEvent) {
        when (event) {
            is WebViewEvent.Retry -> retryWebView()
            is WebViewEvent.PageFinished -> pageFinished()
            is WebViewEvent.PageFailed -> screenState.setError()
            is WebViewEvent.BackPressed -> handleBackPressed(event.canGoBack)
            is WebViewEvent.RequestOpenSettings -> sendAction(WebViewAction.NavigateToSettings)
            is WebViewEvent.RequestLoadUrl -> loadUrl(event)
            is WebViewEvent.RequestOpenExternalUri ->
                sendAction(WebViewAction.OpenExternalUri(event.uri))
            is WebViewEvent.CookiebotConsentUpdated -> updateCookieBot(event)
        }
    }

    private fun pageFinished() {
        // An error from PageFailed stays visible; a finish event that follows a failed load must
        // not hide it.
        if (screenState.value.screenState !is ScreenState.Error) {
            screenState.setSuccess()
        }
    }

    private fun loadUrl(event: WebViewEvent.RequestLoadUrl) {
        // Saves the new URL in state as initialUrl; when data is null the copy leaves it null.
        screenState.update { current ->
            current.copy(data = current.data?.copy(initialUrl = event.url))
        }
        screenState.setLoading()
        sendAction(WebViewAction.LoadUrl(event.url))
    }

    private fun updateCookieBot(event: WebViewEvent.CookiebotConsentUpdated) {
        viewModelScope.launch(dispatchers.io) {
            updateCookiebotConsent(event.marketing, event.statistics)
        }
    }

    private fun retryWebView() {
        viewModelScope.launch {
            updateStateThreadSafe {
                // A new key forces the web view to be recreated
                screenState.update { current ->
                    current.copy(
                        data = current.data?.let { it.copy(webViewKey = it.webViewKey + 1) },
                    )
                }
                screenState.setLoading()
            }
        }
    }

    private fun handleBackPressed(canGoBack: Boolean) {
        if (canGoBack) {
            sendAction(WebViewAction.GoBackInWebView)
        } else {
            val now = System.currentTimeMillis()
            // Example: a first press at t=10000 stores that time and warns; a second press at
            // 11500 finishes the app since 12000 > 11500, while one at 12500 warns again.
            if (lastBackPressMs + 2000 > now) {
                sendAction(WebViewAction.FinishApp)
            } else {
                lastBackPressMs = now
                sendAction(WebViewAction.ShowToast(R.string.exit_on_back))
            }
        }
    }
}

/*
 * Shows a web page whose layout depends on the screen state: ScreenStateHandler picks a branch,
 * the content branch hosts the WebView and overlays a loading indicator, and the empty and error
 * branches offer a retry that sends a Retry event. Back presses become an event carrying whether
 * the controller can go back, so the caller decides what to do.
 */
package com.alretro.selfcare.app.web.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.alretro.selfcare.R
import com.alretro.selfcare.app.web.ui.contract.WebViewEvent
import com.alretro.selfcare.app.web.ui.state.WebViewUiState
import com.alretro.selfcare.app.web.ui.views.WebView
import com.alretro.selfcare.core.ui.controllers.WebViewController
import com.alretro.selfcare.core.ui.state.ScreenState
import com.alretro.selfcare.core.ui.state.UiStateScreen
import com.alretro.selfcare.core.ui.views.layouts.LoadingScreen
import com.alretro.selfcare.core.ui.views.layouts.ScreenStateHandler
import com.alretro.selfcare.core.ui.views.screens.RetryScreen

@Composable
fun WebViewScreen(
    uiState: UiStateScreen<WebViewUiState>,
    controller: WebViewController,
    onEventHandler: (WebViewEvent) -> Unit
) {
    ScreenStateHandler(
        screen = uiState,
        onLoading = {
            // Loading is drawn over the web content in onContent
        },
        onEmpty = {
            RetryScreen(
                titleResId = R.string.main_retry_title_empty,
                messageResId = R.string.main_retry_message_empty,
                onRetry = { onEventHandler(WebViewEvent.Retry) }
            )
        },
        onContent = { state ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                WebView(
                    webViewKey = state.webViewKey,
                    initialUrl = state.initialUrl,
                    controller = controller,
                    onEventHandler = onEventHandler
                )
                // This reads the outer uiState's screenState, not the content value, and
                // LoadingScreen comes after WebView in the Box, so it is drawn over the page.
                if (uiState.screenState is ScreenState.IsLoading) {
                    LoadingScreen()
                }
            }
        },
        onError = {
            RetryScreen(
                titleResId = R.string.main_retry_title_error,
                messageResId = R.string.main_retry_message_error,
                onRetry = { onEventHandler(WebViewEvent.Retry) }
            )
        }
    )
    // With no enabled argument, this catches every system back press while the screen is shown.
    BackHandler {
        onEventHandler(WebViewEvent.BackPressed(controller.canGoBack()))
    }
}

package com.alretro.selfcare.app.web.ui.contract

import com.alretro.selfcare.core.ui.base.handling.UiEvent

/**
 * Events dispatched from the WebView screen.
 */
sealed interface WebViewEvent : UiEvent {
    /**
     * Emitted when the user presses the device back button.
     *
     * @property canGoBack `true` when the underlying WebView has navigation history to step back through.
     */
    data class BackPressed(
        val canGoBack: Boolean,
    ) : WebViewEvent

    /**
     * Asks to open the settings screen.
     */
    data object RequestOpenSettings : WebViewEvent

    /**
     * Emitted by the Retry button.
     */
    data object Retry : WebViewEvent

    /**
     * Emitted when a page-load attempt fails.
     */
    data object PageFailed : WebViewEvent

    /**
     * Emitted when the WebView reports a finished page load.
     */
    data object PageFinished : WebViewEvent

    /**
     * Asks to open a URI outside the WebView.
     *
     * @property uri raw URI string from the host WebView.
     */
    data class RequestOpenExternalUri(
        val uri: String,
    ) : WebViewEvent

    /**
     * Emitted when the Cookiebot consent changes.
     */
    data class CookiebotConsentUpdated(
        val marketing: Boolean,
        val statistics: Boolean,
    ) : WebViewEvent

    /**
     * Asks to load a URL in the WebView.
     *
     * @property url URL to load.
     */
    data class RequestLoadUrl(
        val url: String,
    ) : WebViewEvent
}

package com.alretro.selfcare.app.web.ui.contract

import com.alretro.selfcare.core.ui.base.handling.ActionEvent

/**
 * One-shot side effects for the WebView screen.
 */
sealed interface WebViewAction : ActionEvent {
    /**
     * Navigate to the settings screen.
     */
    data object NavigateToSettings : WebViewAction

    /**
     * Show a toast with the given string resource.
     */
    data class ShowToast(
        val messageResId: Int,
    ) : WebViewAction

    /** Ask the hosting [android.app.Activity] to finish itself. */
    data object FinishApp : WebViewAction

    /**
     * Open an external-scheme URI outside the WebView.
     *
     * @property uri raw URI string.
     */
    data class OpenExternalUri(
        val uri: String,
    ) : WebViewAction

    /** Tell the host screen to go back in the WebView history. */
    data object GoBackInWebView : WebViewAction

    /**
     * Ask the host screen to load a URL in the WebView.
     *
     * @property url URL the WebView should load.
     */
    data class LoadUrl(
        val url: String,
    ) : WebViewAction
}

/*
 * Immutable inputs for the web screen: starting address and WebView recreation key.
 */
package com.alretro.selfcare.app.web.ui.state

data class WebViewUiState(
    val initialUrl: String,
    val webViewKey: Int = 0
)

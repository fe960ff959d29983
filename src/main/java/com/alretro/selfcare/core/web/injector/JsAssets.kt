/*
 * Asset paths of the scripts WebViewJsInjector reads and evaluates in a WebView.
 */
package com.alretro.selfcare.core.web.injector

object JsAssets {
    const val CLICK_INTERCEPTOR = "js/click_interceptor.js"
    const val INVOICE_INTERCEPTOR = "js/invoice_interceptor.js"
    const val CONSENT = "js/cookiebot.js"
}

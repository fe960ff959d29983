/*
 * Reads three bundled scripts from assets on first use, caching each string for this instance, and
 * runs them in a WebView after a title assignment.
 */
package com.alretro.selfcare.core.web.injector

import android.content.Context
import android.webkit.WebView

import com.alretro.selfcare.core.utils.extensions.loadScriptFromAsset

class WebViewJsInjector(private val context: Context) {

    private val clickInterceptor: String by lazy {
        context.loadScriptFromAsset(JsAssets.CLICK_INTERCEPTOR)
    }

    private val invoiceInterceptor: String by lazy {
        context.loadScriptFromAsset(JsAssets.INVOICE_INTERCEPTOR)
    }

    private val consent: String by lazy {
        context.loadScriptFromAsset(JsAssets.CONSENT)
    }

    fun injectCoreScripts(webView: WebView) {
        // Runs first, so the window global already exists when the three later scripts execute in
        // this page.
        webView.evaluateJavascript("window.__invoiceTitle='Factura';", null)
        webView.evaluateJavascript(clickInterceptor, null)
        webView.evaluateJavascript(invoiceInterceptor, null)
        webView.evaluateJavascript(consent, null)
    }
}

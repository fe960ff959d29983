/*
 * Keeps one WebView that outlives any single container and can be moved between them. A URL given
 * to loadUrl while no WebView is attached is stored, then loaded and cleared by attach. After
 * destroy both fields are null, so the navigation calls do nothing until a new attach.
 */
package com.alretro.selfcare.core.ui.controllers

import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Controller for WebView. Holds a single WebView instance that can be moved between containers.
 */
class WebViewController {
    /**
     * Holds only the latest URL requested while no WebView was attached; a later call overwrites
     * an earlier one.
     */
    private var pendingUrl: String? = null
    private var webView: WebView? = null

    fun attach(webView: WebView) {
        this.webView = webView
        pendingUrl?.let {
            webView.loadUrl(it)
            pendingUrl = null
        }
    }

    /**
     * Attach WebView to a container. Removes from old parent if needed.
     */
    fun attachTo(parent: ViewGroup) {
        val w = webView ?: return
        val currentParent = w.parent as? ViewGroup
        // Re-adding is skipped when the view already sits in this container, and the old parent is
        // removed first, because Android throws if a view that still has a parent is added.
        if (currentParent != parent) {
            currentParent?.removeView(w)
            parent.addView(
                w,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
    }

    /**
     * Detach WebView from parent, but keep it alive.
     */
    fun detachFromParent() {
        val w = webView ?: return
        (w.parent as? ViewGroup)?.removeView(w)
    }

    fun destroy() {
        val w = webView ?: return
        // The view is taken out of its parent before teardown, and the field is cleared afterwards
        // so hasWebView reports false.
        detachFromParent()
        w.apply {
            stopLoading()
            loadUrl("about:blank")
            webChromeClient = WebChromeClient()
            webViewClient = WebViewClient()
            removeJavascriptInterface("AndroidApp")
            clearHistory()
            clearCache(true)
            removeAllViews()
            destroy()
        }
        webView = null
        pendingUrl = null
    }

    fun goBack() = webView?.goBack()
    fun canGoBack(): Boolean = webView?.canGoBack() == true
    fun loadUrl(url: String) {
        webView?.loadUrl(url) ?: run { pendingUrl = url }
    }

    fun hasWebView() = webView != null
}

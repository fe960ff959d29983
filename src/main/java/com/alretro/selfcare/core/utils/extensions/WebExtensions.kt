/*
 * Configures WebView settings with JavaScript, DOM storage, wide viewport, popup windows, file and
 * content access, and a fixed user agent string.
 */
package com.alretro.selfcare.core.utils.extensions

import android.annotation.SuppressLint
import android.webkit.WebSettings

@SuppressLint("SetJavaScriptEnabled")
fun WebSettings.applySelfCareDefaults() {
    javaScriptEnabled = true
    domStorageEnabled = true
    useWideViewPort = true
    loadWithOverviewMode = true

    cacheMode = WebSettings.LOAD_DEFAULT

    setSupportMultipleWindows(true)
    javaScriptCanOpenWindowsAutomatically = true

    allowFileAccess = true
    allowContentAccess = true

    userAgentString = "Android/SelfCare/1.1.3"
}

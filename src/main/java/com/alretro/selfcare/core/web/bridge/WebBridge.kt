/*
 * Receives calls from page JavaScript in a WebView and turns them into actions on a
 * WebBridgeCallback: following links, saving or opening base64-encoded PDFs, and reporting consent
 * choices. JavaScript-interface methods run off the main thread, so UI work is posted through
 * runOnMainThread. A link loads in-app only when its host ends with a trusted domain. "button"
 * links map to fixed external destinations, and other links open externally. A PDF is written to
 * cache and opened in a viewer; if that fails, it is copied to downloads and a notification is
 * posted.
 */
package com.alretro.selfcare.core.web.bridge

import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.core.net.toUri
import com.alretro.selfcare.core.utils.constants.NetworkConstants
import com.alretro.selfcare.core.utils.extensions.copyCacheToDownloads
import com.alretro.selfcare.core.utils.extensions.openPdfManager
import com.alretro.selfcare.core.utils.extensions.writeBytesToCache
import com.alretro.selfcare.core.utils.helpers.NotificationsHelper
import com.alretro.selfcare.core.web.injector.WebActionConstants
import java.lang.ref.WeakReference
import org.json.JSONObject

class WebBridge(
    private val callback: WebBridgeCallback,
    private val trustedDomains: List<String> = NetworkConstants.TRUSTED_DOMAINS,
    private val apiBaseUrl: String = NetworkConstants.API_BASE_URL
) {
    /**
     * Held weakly so the bridge does not keep a detached WebView from being collected.
     */
    private var webViewRef: WeakReference<WebView>? = null

    fun attach(webView: WebView) {
        webViewRef = WeakReference(webView)
    }

    fun detach() {
        webViewRef?.clear()
        webViewRef = null
    }

    @JavascriptInterface
    fun onLinkClicked(url: String) {
        handleUrlFromWebView(url)
    }

    @JavascriptInterface
    fun onPdfDownloadDirect(base64Data: String, fileName: String) {
        // The outer hop moves to the main thread, and the save then runs through the callback's
        // legacy write-permission step.
        callback.runOnMainThread {
            callback.runWithLegacyWritePermission {
                downloadOrOpenFile(base64Data, fileName)
            }
        }
    }

    @JavascriptInterface
    fun onCookiebotConsentResult(jsonConsent: String) {
        // Malformed JSON is swallowed and sends no update. Missing keys count as false.
        runCatching {
            val o = JSONObject(jsonConsent)
            val marketing = o.optBoolean("marketing", false)
            val statistics = o.optBoolean("statistics", false)
            callback.onCookiebotConsentUpdate(marketing = marketing, statistics = statistics)
        }
    }

    /**
     * Returns true when the URL was consumed, which covers blank input or any dispatch. Returns
     * false for fragment links, javascript: URLs, scheme-less strings and parse failures.
     */
    fun handleUrlFromWebView(url: String): Boolean {
        val trimmed = url.trim()
        if (trimmed.isBlank()) return true
        if (trimmed == "#" || trimmed.startsWith("#")) return false
        if (trimmed.startsWith("javascript:", ignoreCase = true)) return false

        return runCatching {
            val uri = trimmed.toUri()
            val scheme = uri.scheme.orEmpty()
            // runCatching is inline, so this return exits handleUrlFromWebView directly.
            if (scheme.isBlank()) return false

            val host = uri.host.orEmpty()
            // This is a suffix match: host "a.example.com" passes for entry "example.com", while
            // an empty host passes no non-empty entry.
            val isTrusted = trustedDomains.any { host.endsWith(it, ignoreCase = true) }

            callback.runOnMainThread {
                // Trust is checked first, so a trusted host takes precedence over the button and
                // settings branches.
                when {
                    isTrusted -> callback.requestLoadUrl(trimmed)

                    // "button://<name>" links map to fixed destinations
                    scheme == "button" -> {
                        when (host) {
                            WebActionConstants.SUPPORT -> callback.requestOpenExternalUri("$apiBaseUrl/support".toUri())
                            WebActionConstants.PAGOS -> callback.requestOpenExternalUri("https://www.carrier-es.example/pagos".toUri())
                            WebActionConstants.PAGAR_FATURAS -> callback.requestOpenExternalUri(NetworkConstants.PAGAR_FATURAS.toUri())
                            else -> Unit
                        }
                    }

                    trimmed == WebActionConstants.SETTINGS -> callback.requestOpenSettings()

                    else -> callback.requestOpenExternalUri(uri)
                }
            }
            true
        }.getOrElse { false }
    }

    private fun downloadOrOpenFile(base64Data: String, fileName: String) {
        // A rejected name stops the download before any decoding happens.
        val baseName = baseFileName(fileName) ?: return
        val data = Base64.decode(base64Data, Base64.DEFAULT)

        val ctx = callback.context

        val (fileUri, tempFile) = ctx.writeBytesToCache(data, baseName)
        val opened = ctx.openPdfManager(fileUri)

        // The file is copied to downloads and announced only when no viewer opened the cached
        // copy.
        if (!opened) {
            val downloadedUri = ctx.copyCacheToDownloads(tempFile, baseName)
            NotificationsHelper.enqueueDownloadNotification(ctx, downloadedUri, baseName)
        }
    }

    private fun baseFileName(fileName: String): String? {
        // Keeps only the part after the last slash or backslash, so "a/b\\inv.pdf" becomes
        // "inv.pdf". Empty names, "." and "..", and names containing NUL are rejected with null.
        val name = fileName.substringAfterLast('/').substringAfterLast('\\')
        return name.takeUnless { it.isEmpty() || it == "." || it == ".." || it.contains('\u0000') }
    }
}

/*
 * Hosts one Android WebView inside Compose and turns its page and bridge callbacks into
 * WebViewEvent values for a single handler. The composable finds the enclosing
 * PermissionsActivity, then builds a WebBridgeCallback, WebBridge, chrome client and script
 * injector once and reuses them for every WebView it creates. Each webViewKey value yields a fresh
 * FrameLayout and WebView, which is wired to these objects and the controller before its first
 * load. When the composable leaves composition, the bridge and controller are released.
 */
package com.alretro.selfcare.app.web.ui.views

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

import com.alretro.selfcare.app.permissions.ui.PermissionsActivity
import com.alretro.selfcare.app.web.ui.contract.WebViewEvent
import com.alretro.selfcare.core.data.remote.client.CustomWebChromeClient
import com.alretro.selfcare.core.ui.controllers.WebViewController
import com.alretro.selfcare.core.utils.extensions.applySelfCareDefaults
import com.alretro.selfcare.core.web.bridge.WebBridge
import com.alretro.selfcare.core.web.bridge.WebBridgeCallback
import com.alretro.selfcare.core.web.injector.WebViewJsInjector

/**
 * Changing initialUrl alone never reloads, because the factory reads it only when a WebView is
 * built; change webViewKey to apply it.
 */
@Composable
fun WebView(
    modifier: Modifier = Modifier,
    webViewKey: Int,
    initialUrl: String,
    controller: WebViewController,
    onEventHandler: (WebViewEvent) -> Unit
) {
    val context = LocalContext.current

    // LocalContext may be a wrapper around the activity, so the chain is unwrapped; with no
    // PermissionsActivity found, error throws IllegalStateException during composition.
    val activity = remember(context) {
        var c: Context = context
        while (c is ContextWrapper) {
            if (c is PermissionsActivity) return@remember c
            c = c.baseContext
        }
        error("MainWebView must be hosted in a PermissionsActivity")
    }

    // The callback object is created once but reads this State on every call, so it always reaches
    // the newest handler.
    val latestOnEvent = rememberUpdatedState(onEventHandler)

    // Navigation, settings and consent requests become events, while thread hops and legacy write
    // permission go straight to the activity.
    val bridgeCallback = remember(activity) {
        object : WebBridgeCallback {
            override val context: Context
                get() = activity

            override val activity: AppCompatActivity
                get() = activity

            override fun runOnMainThread(block: () -> Unit) {
                activity.runOnUiThread(block)
            }

            override fun requestLoadUrl(url: String) {
                latestOnEvent.value(WebViewEvent.RequestLoadUrl(url))
            }

            override fun requestOpenExternalUri(uri: Uri) {
                latestOnEvent.value(WebViewEvent.RequestOpenExternalUri(uri.toString()))
            }

            override fun requestOpenSettings() {
                latestOnEvent.value(WebViewEvent.RequestOpenSettings)
            }

            override fun onCookiebotConsentUpdate(marketing: Boolean, statistics: Boolean) {
                latestOnEvent.value(
                    WebViewEvent.CookiebotConsentUpdated(marketing, statistics)
                )
            }

            override fun runWithLegacyWritePermission(onGranted: () -> Unit) {
                activity.runWithLegacyWritePermission(onGranted)
            }
        }
    }

    // Remembered outside key, so these same instances serve each WebView built after a key change.
    val bridge = remember(activity) { WebBridge(bridgeCallback) }
    val client = remember(activity) { CustomWebChromeClient(activity, bridge) }
    val injector = remember(context) { WebViewJsInjector(context) }

    // A new webViewKey discards the old view and reruns factory; update only re-calls
    // controller.attachTo on recomposition.
    key(webViewKey) {
        AndroidView(
            modifier = modifier.fillMaxSize(),
            factory = { ctx ->
                val container = FrameLayout(ctx)
                val webView = WebView(ctx).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Together with a long-click listener returning true, long presses are
                    // consumed instead of reaching default WebView handling.
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled = false
                    isHapticFeedbackEnabled = false
                    isLongClickable = false
                    setOnLongClickListener { true }

                    // Custom Chrome client
                    webChromeClient = client
                    webViewClient = object : WebViewClient() {
                        // Set by a main-frame error, main-frame HTTP error or renderer loss;
                        // nothing resets it, so afterwards onPageFinished neither reports nor
                        // injects scripts.
                        private var mainFrameFailedThisLoad = false

                        override fun onPageFinished(view: WebView, url: String?) {
                            if (!mainFrameFailedThisLoad) {
                                latestOnEvent.value(WebViewEvent.PageFinished)
                                injector.injectCoreScripts(view)
                            }
                        }

                        override fun onReceivedError(
                            view: WebView,
                            request: WebResourceRequest,
                            error: WebResourceError
                        ) {
                            // Subresource failures are ignored; only the main document marks the
                            // page failed.
                            if (!request.isForMainFrame) return
                            mainFrameFailedThisLoad = true
                            latestOnEvent.value(WebViewEvent.PageFailed)
                        }

                        override fun onReceivedHttpError(
                            view: WebView,
                            request: WebResourceRequest,
                            errorResponse: WebResourceResponse
                        ) {
                            if (!request.isForMainFrame) return
                            mainFrameFailedThisLoad = true
                            latestOnEvent.value(WebViewEvent.PageFailed)
                        }

                        override fun onRenderProcessGone(
                            view: WebView,
                            detail: RenderProcessGoneDetail
                        ): Boolean {
                            // Fires for any renderer loss; returning true tells WebView the app
                            // handled it, so the app process is not killed.
                            mainFrameFailedThisLoad = true
                            latestOnEvent.value(WebViewEvent.PageFailed)
                            return true
                        }
                    }

                    // SelfCare defaults
                    settings.applySelfCareDefaults()

                    // Bridge wiring
                    bridge.attach(this)

                    // JS interface
                    addJavascriptInterface(bridge, "AndroidApp")

                    // Controller attachment
                    controller.attach(this)

                    // Load initial URL on first creation
                    if (url.isNullOrBlank()) {
                        // Runs after the JavaScript interface is added, so the first page can
                        // reach AndroidApp.
                        loadUrl(initialUrl)
                    }
                }

                controller.attachTo(container)

                container
            },
            update = {
                controller.attachTo(it)
            }
        )
    }

    // Keyed on Unit, so this runs only when the composable leaves composition, not on webViewKey
    // changes.
    DisposableEffect(Unit) {
        onDispose {
            bridge.detach()
            controller.detachFromParent()
        }
    }
}

/*
 * Connects a WebView's file picker and popup windows to the app. File chooser requests go to
 * PermissionsActivity, and its Boolean result is returned to the WebView. For a new-window request
 * it builds a temporary WebView with the same default settings and hands it back through the
 * transport message. It then intercepts that view's first navigation: the URL is offered to
 * WebBridge, loaded in the originating WebView if the bridge returns false, and the temporary view
 * is destroyed.
 */
package com.alretro.selfcare.core.data.remote.client

import android.net.Uri
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alretro.selfcare.app.permissions.ui.PermissionsActivity
import com.alretro.selfcare.core.utils.extensions.applySelfCareDefaults
import com.alretro.selfcare.core.web.bridge.WebBridge

class CustomWebChromeClient(
    private val activity: PermissionsActivity,
    private val bridge: WebBridge
) : WebChromeClient() {

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        return activity.launchFileChooser(fileChooserParams, filePathCallback)
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        // This view is not added to any layout here; it only serves to catch the URL the popup
        // tries to open.
        val tmpWebView = WebView(view.context).apply {
            settings.applySelfCareDefaults()

            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    webView: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    val popupUrl = request.url.toString()
                    // view.post queues the load on the originating WebView instead of loading it
                    // from inside this callback.
                    if (!bridge.handleUrlFromWebView(popupUrl)) {
                        // if the bridge didn't consume it, load URL in main WebView
                        view.post { view.loadUrl(popupUrl) }
                    }

                    // destroy temporary window
                    webView.destroy()
                    // Returning true stops the temporary WebView from loading the URL itself.
                    return true
                }

                // Older WebView versions call this string overload, so it repeats the same
                // routing.
                @Deprecated("Deprecated in WebViewClient")
                override fun shouldOverrideUrlLoading(v: WebView, url: String): Boolean {
                    if (!bridge.handleUrlFromWebView(url)) {
                        view.post { view.loadUrl(url) }
                    }
                    v.destroy()
                    return true
                }
            }
        }

        // The message object is cast to WebViewTransport; setting its webView and sending the
        // message hands the popup view back, and returning true reports that a window was created.
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = tmpWebView
        resultMsg.sendToTarget()
        return true
    }
}

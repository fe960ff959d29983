/*
 * Connects WebBridge to its host screen. The host supplies the context and activity, the thread
 * and permission hooks, and the navigation requests, and it receives consent updates.
 */
package com.alretro.selfcare.core.web.bridge

import android.content.Context
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity

interface WebBridgeCallback {
    val context: Context
    val activity: AppCompatActivity

    fun runOnMainThread(block: () -> Unit)
    fun runWithLegacyWritePermission(onGranted: () -> Unit)

    fun requestOpenExternalUri(uri: Uri)
    fun requestOpenSettings()
    fun requestLoadUrl(url: String)

    fun onCookiebotConsentUpdate(marketing: Boolean, statistics: Boolean)
}

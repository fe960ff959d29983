package com.alretro.selfcare.core.ui.navigation.deeplink

import android.net.Uri
import androidx.navigation3.runtime.NavKey
import com.alretro.selfcare.core.ui.navigation.routes.Screen

class DeepLinkNegotiator {
    fun negotiate(uri: Uri): NavKey {
        // The host is checked together with the path segments, so links like digi://settings match as well
        val path = mutableListOf<String>().apply {
            uri.host?.ifBlank { null }?.also { add(it) }
            addAll(uri.pathSegments)
        }
            .map { it.lowercase() }
        return when {
            "startup" in path -> Screen.Startup
            "onboarding" in path -> Screen.Onboarding
            "settings" in path -> Screen.Settings
            else -> Screen.WebView(uri.toString())
        }
    }
}

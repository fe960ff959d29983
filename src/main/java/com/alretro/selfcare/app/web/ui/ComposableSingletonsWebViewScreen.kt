/*
 * Holds one shared loading-screen composable lambda, exposed as a static JVM field.
 */
package com.alretro.selfcare.app.web.ui

import androidx.compose.runtime.Composable
import com.alretro.selfcare.core.ui.views.layouts.LoadingScreen

object ComposableSingletonsWebViewScreen {
    @JvmField
    val loadingScreen: @Composable () -> Unit = {
        LoadingScreen()
    }
}

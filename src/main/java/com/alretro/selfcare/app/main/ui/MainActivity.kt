/*
 * Hosts the app's Compose UI. It keeps the splash screen up while the view model's state asks for
 * it, then builds a themed scaffold whose top bar and insets follow the screen on top of the
 * navigation back stack. Navigation actions emitted by the view model are collected and turned
 * into back-stack changes, which in turn change what the scaffold shows. Cookies are flushed to
 * storage whenever the activity stops.
 */
package com.alretro.selfcare.app.main.ui

import android.os.Bundle
import android.webkit.CookieManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.alretro.selfcare.R
import com.alretro.selfcare.app.main.ui.contract.MainAction
import com.alretro.selfcare.app.main.ui.views.scaffoldSpecs
import com.alretro.selfcare.app.permissions.ui.PermissionsActivity
import com.alretro.selfcare.core.ui.controllers.WebViewController
import com.alretro.selfcare.core.ui.navigation.NavigationManager
import com.alretro.selfcare.core.ui.navigation.NavigationRoot
import com.alretro.selfcare.core.ui.navigation.routes.Screen
import com.alretro.selfcare.core.ui.views.buttons.CustomIconButton
import com.alretro.selfcare.core.ui.views.texts.CustomText
import com.alretro.selfcare.core.ui.views.theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.compose.koinInject

class MainActivity : PermissionsActivity() {
    private val mainViewModel: MainViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // This condition is polled while the splash shows, and the splash stays only while state
        // data exists and asks for it. A null data value returns false, so the splash is dismissed
        // at once.
        installSplashScreen().setKeepOnScreenCondition {
            val data = mainViewModel.uiState.value.data
            data != null && data.keepSplashOnScreen
        }
        enableEdgeToEdge()
        // The splash screen is installed before super.onCreate, as the AndroidX splash library
        // requires.
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                val navManager = koinInject<NavigationManager>()

                // Remember keeps one controller across recompositions, and it is handed to the
                // navigation host below.
                val webViewController = remember { WebViewController() }

                // The last back-stack entry is the current screen, or null when the stack is
                // empty. It selects the scaffold specs, the top bar and the insets.
                val currentScreen = remember { derivedStateOf { navManager.backStack.lastOrNull() } }
                val currentScreenValue = currentScreen.value
                val specs = scaffoldSpecs(currentScreenValue)

                // Keyed on Unit, this collector starts once and is not restarted by recomposition.
                // NavigateToStartup swaps only the top entry, while NavigateToMain resets the
                // stack to a new WebView screen.
                LaunchedEffect(Unit) {
                    mainViewModel.actionEvent.collect {
                        when (it) {
                            MainAction.NavigateToStartup -> navManager.replaceTop(Screen.Startup)
                            MainAction.NavigateToMain -> navManager.reset(Screen.WebView())
                        }
                    }
                }

                val isStartupScreen = (currentScreenValue == Screen.Startup)
                val topAppBarScrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
                // Only the startup screen gets zero insets, so its content can draw under the
                // system bars. Every other screen keeps the scaffold's default insets.
                val contentWindowInsets = if (isStartupScreen) WindowInsets(0, 0, 0, 0) else ScaffoldDefaults.contentWindowInsets

                Scaffold(
                    topBar = {
                        specs.topBar?.let { data ->
                            LargeTopAppBar(
                                title = { CustomText(text = stringResource(data.titleRes)) },
                                navigationIcon = {
                                    if (data.showBack) {
                                        // The back arrow is drawn only when the current screen's
                                        // top-bar spec sets showBack.
                                        CustomIconButton(onClick = { navManager.goBack() }, icon = painterResource(R.drawable.ic_back_arrow))
                                    }
                                },
                                scrollBehavior = topAppBarScrollBehavior,
                            )
                        }
                    },
                    contentWindowInsets = contentWindowInsets,
                ) { padding ->
                    NavigationRoot(modifier = Modifier.padding(padding), webViewController = webViewController)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Flushing writes cookies held in memory to persistent storage, so they outlast the
        // process once the app has been backgrounded.
        CookieManager.getInstance().flush()
    }
}

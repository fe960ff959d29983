/*
 * Holds the screen back stack as Compose snapshot state and registers each screen's entry in a
 * navigation3 entry provider. Each entry gets its ViewModel through Koin and collects that
 * ViewModel's one-time actions in a LaunchedEffect. It turns those actions into navigation,
 * WebView or Android calls. The WebView entry also receives the shared WebViewController and pulls
 * the NavigationManager itself from Koin. The startup, onboarding and settings entries take
 * callbacks, so the caller decides where they lead.
 */
package com.alretro.selfcare.core.ui.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.EntryProviderScope

import com.alretro.selfcare.app.onboarding.ui.OnboardingScreen
import com.alretro.selfcare.app.onboarding.ui.OnboardingViewModel
import com.alretro.selfcare.app.onboarding.ui.contract.OnboardingAction
import com.alretro.selfcare.app.settings.ui.SettingsScreen
import com.alretro.selfcare.app.startup.ui.StartupScreen
import com.alretro.selfcare.app.startup.ui.StartupViewModel
import com.alretro.selfcare.app.startup.ui.contract.StartupAction
import com.alretro.selfcare.app.web.ui.WebViewModel
import com.alretro.selfcare.app.web.ui.WebViewScreen
import com.alretro.selfcare.app.web.ui.contract.WebViewAction
import com.alretro.selfcare.app.web.ui.contract.WebViewEvent
import com.alretro.selfcare.core.ui.controllers.WebViewController
import com.alretro.selfcare.core.ui.navigation.routes.Screen
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

class NavigationManager(startDestination: Screen = Screen.WebView()) {
    /**
     * Starts holding the start destination; the last element is the visible screen, so navigateTo
     * pushes and goBack pops.
     */
    val backStack: SnapshotStateList<Screen> = mutableStateListOf<Screen>(startDestination)

    fun setUp(root: Screen) {
        // The root is added only when the stack is empty, so repeated setUp calls never duplicate
        // it.
        if (backStack.isEmpty()) {
            backStack.add(root)
        }
    }

    fun navigateTo(destination: Screen) {
        backStack.add(destination)
    }

    fun replaceTop(destination: Screen) {
        // Requires at least one entry; on an empty stack lastIndex is -1 and the assignment throws
        // IndexOutOfBoundsException.
        backStack[backStack.lastIndex] = destination
    }

    fun goBack() {
        // Popping an empty stack does nothing instead of throwing.
        backStack.removeLastOrNull()
    }

    fun reset(root: Screen) {
        // Clearing and then adding leaves exactly one entry, the given root.
        backStack.clear()
        backStack.add(root)
    }
}

fun EntryProviderScope<Screen>.addWebViewScreen(
    controller: WebViewController
) {
    entry<Screen.WebView> { params ->
        val manager = koinInject<NavigationManager>()

        val viewModel = koinViewModel<WebViewModel>()
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        // Load the requested URL whenever it changes
        LaunchedEffect(params.url) {
            // A blank url sends no load request to the ViewModel.
            if (params.url.isNotBlank()) {
                viewModel.onEventHandler(WebViewEvent.RequestLoadUrl(params.url))
            }
        }

        val context = LocalContext.current
        // Lets the long-running collector below read the current context after recomposition
        // without restarting.
        val contextUpdated by rememberUpdatedState(context)

        LaunchedEffect(Unit) {
            // Keyed on Unit, the collector starts once when the entry enters composition and is
            // cancelled when it leaves.
            viewModel.actionEvent.collect { action ->
                when (action) {
                    is WebViewAction.GoBackInWebView -> controller.goBack()
                    is WebViewAction.LoadUrl -> controller.loadUrl(action.url)
                    is WebViewAction.OpenExternalUri -> {
                        // Any failure from startActivity, such as no app handling the URI, is
                        // swallowed, so the screen stays up.
                        runCatching {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.uri)))
                        }
                    }
                    is WebViewAction.NavigateToSettings -> manager.navigateTo(Screen.Settings)
                    is WebViewAction.ShowToast -> Toast.makeText(contextUpdated, contextUpdated.getString(action.messageResId), Toast.LENGTH_SHORT).show()
                    is WebViewAction.FinishApp -> {
                        // finishAffinity needs an Activity; with any other context this action is
                        // ignored.
                        if (context is Activity) {
                            context.finishAffinity()
                        }
                    }
                }
            }
        }

        WebViewScreen(
            uiState = uiState,
            controller = controller,
            onEventHandler = viewModel::onEventHandler
        )
    }
}

fun EntryProviderScope<Screen>.addStartupScreen(
    onGoToOnboarding: () -> Unit,
    onGoToMain: () -> Unit
) {
    entry<Screen.Startup> {
        val viewModel = koinViewModel<StartupViewModel>()

        LaunchedEffect(Unit) {
            viewModel.actionEvent.collect { action ->
                when (action) {
                    StartupAction.NavigateToOnboarding -> onGoToOnboarding()
                    StartupAction.NavigateToMain -> onGoToMain()
                }
            }
        }

        StartupScreen(viewModel::onEventHandler)
    }
}

fun EntryProviderScope<Screen>.addOnboardingScreen(onFinished: () -> Unit) {
    entry<Screen.Onboarding> {
        val viewModel = koinViewModel<OnboardingViewModel>()

        LaunchedEffect(Unit) {
            viewModel.actionEvent.collect { action ->
                when (action) {
                    OnboardingAction.NavigateToMain -> onFinished()
                }
            }
        }

        OnboardingScreen(viewModel)
    }
}

fun EntryProviderScope<Screen>.addSettingsScreen(onClose: () -> Unit) {
    entry<Screen.Settings> {
        SettingsScreen(
            onBack = onClose
        )
    }
}

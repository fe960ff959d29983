package com.alretro.selfcare.core.ui.navigation

import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.NavDisplay
import com.alretro.selfcare.core.ui.controllers.WebViewController
import com.alretro.selfcare.core.ui.navigation.routes.Screen
import org.koin.compose.koinInject

/**
 * The applications navigation host.
 *
 * This composable is responsible for setting up the [NavDisplay] of the Compose Navigation 3 library.
 * It obtains the [NavigationManager], that holds the back stack and methods
 * to manage the navigation flow of the application.
 *
 * @param modifier The modifier to be applied to the [NavDisplay] container.
 * @param webViewController The controller for managing the WebView state and navigation.
 */
@Composable
fun NavigationRoot(
    modifier: Modifier = Modifier,
    webViewController: WebViewController,
) {
    val manager = koinInject<NavigationManager>()
    
    val backStack = manager.backStack
    if (backStack.isEmpty()) {
        // Runs once while the stack is empty; nothing else is composed until setUp gives it a
        // start destination.
        LaunchedEffect(Unit) {
            manager.setUp(Screen.WebView())
        }
        // Intentionally showing nothing when the start destination is not set yet.
        return
    }

    val decorators = listOf(
        // Decorate entries so their state can be saved when navigating to another entry.
        rememberSaveableStateHolderNavEntryDecorator<Screen>(),
        // Decorate entries so their view model can be scoped to the entry.
        rememberViewModelStoreNavEntryDecorator<Screen>(),
    )

    val entryProvider = entryProvider {
        addWebViewScreen(webViewController)
        // Startup leaves in one of two ways: replaceTop swaps itself for Onboarding so Back cannot
        // return to it, or reset starts over from a new WebView.
        addStartupScreen(
            { manager.replaceTop(Screen.Onboarding) },
            { manager.reset(Screen.WebView()) },
        )
        // Finishing onboarding goes through reset rather than a push onto the stack.
        addOnboardingScreen { manager.reset(Screen.WebView()) }
        addSettingsScreen { manager.goBack() }
    }

    // Forward moves slide the new screen in from the right. Pop and predictive pop mirror this so
    // Back plays the same motion in reverse.
    NavDisplay(
        backStack = backStack,
        modifier = modifier.fillMaxSize(),
        entryDecorators = decorators,
        entryProvider = entryProvider,
        onBack = { manager.goBack() },
        transitionSpec = {
            slideInHorizontally { it } togetherWith slideOutHorizontally { -it }
        },
        popTransitionSpec = {
            slideInHorizontally { -it } togetherWith slideOutHorizontally { it }
        },
        predictivePopTransitionSpec = {
            slideInHorizontally { -it } togetherWith slideOutHorizontally { it }
        },
    )
}

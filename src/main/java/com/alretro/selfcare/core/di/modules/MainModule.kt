/*
 * Wires the main screen's dependencies: shared use cases, a NavigationManager that starts at the
 * web view screen, a DeepLinkNegotiator, and MainViewModel.
 */
package com.alretro.selfcare.core.di.modules

import com.alretro.selfcare.app.main.ui.MainViewModel
import com.alretro.selfcare.app.web.domain.usecases.GetFreshInstallUseCase
import com.alretro.selfcare.app.web.domain.usecases.UpdateCookiebotConsentUseCase
import com.alretro.selfcare.core.ui.navigation.NavigationManager
import com.alretro.selfcare.core.ui.navigation.deeplink.DeepLinkNegotiator
import com.alretro.selfcare.core.ui.navigation.routes.Screen
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val mainModule = module {
    single { GetFreshInstallUseCase(dataStore = get()) }
    single { UpdateCookiebotConsentUseCase(get(), get()) }
    // As a single, one NavigationManager and its start destination are shared by every class that
    // injects it.
    single { NavigationManager(startDestination = Screen.WebView()) }
    single { DeepLinkNegotiator() }
    // The viewModel definition ties each instance to its ViewModelStoreOwner, so it survives
    // configuration changes and is built once per owner, unlike the singles.
    viewModel { MainViewModel(get(), dispatchers = get()) }
}

/*
 * Registers a Koin factory that builds a new web view model per request.
 */
package com.alretro.selfcare.core.di.modules

import com.alretro.selfcare.app.web.ui.WebViewModel
import com.alretro.selfcare.core.di.dispatchers.DispatcherProvider
import com.alretro.selfcare.core.utils.constants.NetworkConstants
import org.koin.dsl.module

val webModule = module {
    factory {
        WebViewModel(
            updateCookiebotConsent = get(),
            dispatchers = get<DispatcherProvider>(),
            initialUrl = NetworkConstants.API_BASE_URL,
        )
    }
}

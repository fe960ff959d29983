/*
 * Wires onboarding into Koin, so the datastore feeds one shared pages data source and use case,
 * which feed a new view model on each request.
 */
package com.alretro.selfcare.core.di.modules

import com.alretro.selfcare.app.onboarding.data.local.pages.DefaultOnboardingPagesLocalDataSource
import com.alretro.selfcare.app.onboarding.data.local.pages.OnboardingPagesLocalDataSource
import com.alretro.selfcare.app.onboarding.domain.usecases.GetOnboardingUiPagesUseCase
import com.alretro.selfcare.app.onboarding.ui.OnboardingViewModel
import com.alretro.selfcare.core.data.local.datastore.DatastoreInterface
import com.alretro.selfcare.core.di.dispatchers.DispatcherProvider
import org.koin.dsl.module

val onboardingModule = module {
    // Bound to the interface type, which is what the use case below requests.
    single<OnboardingPagesLocalDataSource> {
        DefaultOnboardingPagesLocalDataSource(get<DatastoreInterface>())
    }
    single {
        GetOnboardingUiPagesUseCase(get<OnboardingPagesLocalDataSource>())
    }
    // The untyped get() calls are resolved from the constructor's parameter types.
    factory { OnboardingViewModel(get(), get(), get<DispatcherProvider>()) }
}

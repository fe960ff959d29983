/*
 * Wires startup into Koin: one repository over the datastore, shared by every startup view model,
 * each of which is built anew.
 */
package com.alretro.selfcare.core.di.modules

import com.alretro.selfcare.app.startup.data.repository.StartupRepositoryImpl
import com.alretro.selfcare.app.startup.domain.repository.StartupRepository
import com.alretro.selfcare.app.startup.ui.StartupViewModel
import com.alretro.selfcare.core.data.local.datastore.DatastoreInterface
import com.alretro.selfcare.core.di.dispatchers.DispatcherProvider
import org.koin.dsl.module

val startupModule = module {
    // Registered as the interface so the view model's get() finds it.
    single<StartupRepository> {
        StartupRepositoryImpl(get<DatastoreInterface>())
    }
    factory {
        StartupViewModel(
            startupRepository = get(),
            dispatchers = get<DispatcherProvider>(),
        )
    }
}

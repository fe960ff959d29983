/*
 * Wires settings into Koin, so the datastore feeds one shared switches data source and use case,
 * which feed a new view model on each request.
 */
package com.alretro.selfcare.core.di.modules

import com.alretro.selfcare.app.settings.data.local.switches.DefaultSettingsSwitchesLocalDataSource
import com.alretro.selfcare.app.settings.data.local.switches.SettingsSwitchesLocalDataSource
import com.alretro.selfcare.app.settings.domain.usecases.GetSettingsSwitchesUseCase
import com.alretro.selfcare.app.settings.ui.SettingsViewModel
import com.alretro.selfcare.core.data.local.datastore.DatastoreInterface
import com.alretro.selfcare.core.di.dispatchers.DispatcherProvider
import org.koin.dsl.module

val settingsModule = module {
    // Bound to the interface type, which is what the use case below requests.
    single<SettingsSwitchesLocalDataSource> {
        DefaultSettingsSwitchesLocalDataSource(get<DatastoreInterface>())
    }
    single {
        GetSettingsSwitchesUseCase(get<SettingsSwitchesLocalDataSource>())
    }
    // The untyped get() calls are resolved from the constructor's parameter types.
    factory { SettingsViewModel(get(), get(), get<DispatcherProvider>()) }
}

/*
 * Registers app-wide singletons: the dispatcher provider, the Firebase and Cookiebot controllers,
 * and a preferences chain that runs from a DataStore through DatastoreClient and
 * DatastoreInterface to the switches repository and SetSwitchUseCase. Each single is built lazily,
 * once per container, on its first request. A binding declared with a type argument is registered
 * under that interface type, so callers must ask for the interface rather than the implementation
 * class.
 */
package com.alretro.selfcare.core.di.modules

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.alretro.selfcare.core.data.local.datastore.DatastoreClient
import com.alretro.selfcare.core.data.local.datastore.DatastoreImpl
import com.alretro.selfcare.core.data.local.datastore.DatastoreInterface
import com.alretro.selfcare.core.data.local.datastore.PreferencesDataStoreProvider
import com.alretro.selfcare.core.data.local.repository.GetSwitchesRepositoryImpl
import com.alretro.selfcare.core.data.remote.firebase.FirebaseConsentImpl
import com.alretro.selfcare.core.data.remote.firebase.FirebaseControllerImpl
import com.alretro.selfcare.core.di.dispatchers.DispatcherProvider
import com.alretro.selfcare.core.di.dispatchers.StandardDispatchers
import com.alretro.selfcare.core.domain.repository.CookiebotController
import com.alretro.selfcare.core.domain.repository.FirebaseController
import com.alretro.selfcare.core.domain.repository.GetSwitchesRepository
import com.alretro.selfcare.core.domain.usecases.SetSwitchUseCase
import com.alretro.selfcare.core.utils.constants.DataStoreConstants
import org.koin.dsl.module

val appModule = module {
    single<DispatcherProvider> { StandardDispatchers() }
    single<FirebaseController> { FirebaseControllerImpl() }
    single<CookiebotController> { FirebaseConsentImpl() }
    // This must stay one instance, because DataStore rejects two active instances for the same
    // file in one process; DataStoreConstants supplies the name passed in.
    single<DataStore<Preferences>> { PreferencesDataStoreProvider.create(get(), DataStoreConstants.DATA_STORE_PREFERENCES) }
    single { DatastoreClient(get<DataStore<Preferences>>()) }
    single<DatastoreInterface> { DatastoreImpl(datastoreClient = get()) }
    // Mixes a named argument with a positional one, and Koin resolves both by parameter type, so
    // each parameter type needs a definition in a loaded module.
    single<GetSwitchesRepository> { GetSwitchesRepositoryImpl(datastore = get(), get()) }
    single { SetSwitchUseCase(get()) }
}

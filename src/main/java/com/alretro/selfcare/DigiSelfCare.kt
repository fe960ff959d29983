/*
 * Sets up Koin and Firebase when the app process starts, then runs the datastore's loadUp on an IO
 * coroutine so onCreate returns without waiting for it.
 */
package com.alretro.selfcare

import android.app.Application
import com.alretro.selfcare.core.data.local.datastore.DatastoreClient
import com.alretro.selfcare.core.di.initializeKoin
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

class DigiSelfCare : Application() {
    override fun onCreate() {
        super.onCreate()
        initializeKoin(this)
        FirebaseApp.initializeApp(this)

        // This lookup only works because initializeKoin has already run above.
        val datastore = this.get<DatastoreClient>()
        CoroutineScope(Dispatchers.IO).launch {
            datastore.loadUp()
        }
    }
}

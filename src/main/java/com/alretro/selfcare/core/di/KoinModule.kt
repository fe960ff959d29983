/*
 * Starts the app-wide Koin container with debug logging, the Android Context, and the six modules
 * whose definitions the rest of the app resolves by type.
 */
package com.alretro.selfcare.core.di

import android.content.Context
import com.alretro.selfcare.core.di.modules.appModule
import com.alretro.selfcare.core.di.modules.mainModule
import com.alretro.selfcare.core.di.modules.onboardingModule
import com.alretro.selfcare.core.di.modules.settingsModule
import com.alretro.selfcare.core.di.modules.startupModule
import com.alretro.selfcare.core.di.modules.webModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

/**
 * Used to declare Koin modules for injecting dependencies.
 */
fun initializeKoin(context: Context) {
    // Call this only once per process; a second startKoin while the container still exists throws.
    startKoin {

        androidLogger(level = Level.DEBUG)
        androidContext(context)

        // Definitions are built lazily on first request, so these modules can depend on each other
        // whatever their order in this list.
        modules(
            listOf(
                appModule,
                startupModule,
                onboardingModule,
                mainModule,
                webModule,
                settingsModule
            )
        )
    }
}

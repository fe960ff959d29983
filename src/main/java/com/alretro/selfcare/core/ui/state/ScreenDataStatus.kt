package com.alretro.selfcare.core.ui.state

/**
 * Data-availability status.
 * Use for async content loading patterns.
 *
 * @see ScreenState
 */
object ScreenDataStatus {
    /**
     * Plain String constants, so nothing restricts callers to these four values.
     */
    const val LOADING = "loading"
    const val HAS_DATA = "has_data"
    const val NO_DATA = "no_data"
    const val ERROR = "error"
}

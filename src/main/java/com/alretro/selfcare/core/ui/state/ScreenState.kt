package com.alretro.selfcare.core.ui.state

/**
 * Screen loading/update state for UI components.
 *
 * Each state carries a [ScreenDataStatus] value as its default data.
 */
sealed class ScreenState {
    /**
     * Defaults mirror ScreenDataStatus, but data accepts any String, and data-class equality
     * compares it too.
     */
    data class Success(
        val data: String = ScreenDataStatus.HAS_DATA,
    ) : ScreenState()

    data class NoData(
        val data: String = ScreenDataStatus.NO_DATA,
    ) : ScreenState()

    data class IsLoading(
        val data: String = ScreenDataStatus.LOADING,
    ) : ScreenState()

    data class Error(
        val data: String = ScreenDataStatus.ERROR,
    ) : ScreenState()
}

package com.alretro.selfcare.core.ui.state

/**
 * Message delivery type.
 *
 * @see ScreenState
 */
object ScreenMessageType {
    /**
     * Strings rather than an enum, so any when needs an else branch.
     */
    const val NONE = "none"
    const val SNACKBAR = "snackbar"
    const val TOAST = "toast"
    const val UI = "ui"
}

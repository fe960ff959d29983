/*
 * Holds a top bar's title string resource id and a back flag, which defaults to off.
 */
package com.alretro.selfcare.app.main.ui.model

data class TopBarSpec(
    val titleRes: Int,
    val showBack: Boolean = false,
)

/*
 * Holds a screen's scaffold settings; its topBar is null unless given.
 */
package com.alretro.selfcare.app.main.ui.model

data class ScaffoldSpec(
    val topBar: TopBarSpec? = null,
)

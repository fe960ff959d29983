package com.alretro.selfcare.core.ui.model

import com.alretro.selfcare.core.data.local.datastore.DatastoreType

/**
 * UI model for a switch component.
 *
 * @param type Optional associated datastore type.
 * @param titleResId Optional string resource for title.
 * @param descriptionResId Optional string resource for description.
 * @param checked Current checked state of the switch.
 */
data class UiSwitch(
    val type: DatastoreType? = null,
    val titleResId: Int? = null,
    val descriptionResId: Int? = null,
    val checked: Boolean
)

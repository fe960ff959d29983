package com.alretro.selfcare.core.ui.views.preferences

/**
 * How SwitchPreferenceItem is framed: an elevated Card, or a plain clickable row.
 */
enum class SwitchPreferenceContainerStyle {
    Card,
    Plain,
}

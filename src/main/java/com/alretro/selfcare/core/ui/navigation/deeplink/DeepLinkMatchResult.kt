package com.alretro.selfcare.core.ui.navigation.deeplink

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.KSerializer

/**
 * Data class representing the result of a matching deep link.
 *
 * @param T The type of the `NavKey` that was matched.
 * @property serializer The serializer for the `NavKey` that was matched.
 * @property args The arguments extracted from the deep link that were used for the match.
 */
internal data class DeepLinkMatchResult<T : NavKey>(
    val serializer: KSerializer<T>,
    val args: Map<String, Any>,
)

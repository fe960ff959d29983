/*
 * Holds user-facing text as either a literal string or a string resource id with format arguments.
 * It resolves the text later, through stringResource inside composition or through a Context
 * elsewhere. For the same resource and arguments, both paths give the same string.
 */
package com.alretro.selfcare.core.utils.helpers

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

sealed class UiTextHelper {

    data class DynamicString(val content: String) : UiTextHelper()

    data class StringResource(
        @param:StringRes val resourceId: Int,
        val arguments: List<Any> = emptyList()
    ) : UiTextHelper()

    @Composable
    fun asString(): String {
        return when (this) {
            is DynamicString -> content
            is StringResource -> stringResource(
                id = resourceId,
                formatArgs = arguments.toTypedArray()
            )
        }
    }

    fun asString(context: Context): String {
        return when (this) {
            is DynamicString -> content
            is StringResource -> context.getString(resourceId, *arguments.toTypedArray())
        }
    }

}

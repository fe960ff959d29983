package com.alretro.selfcare.core.domain.model

/**
 * Outcome of a use case: Success carries its data, Error carries none.
 */
sealed interface Result<out T> {
    data class Success<out T>(val data: T) : Result<T>

    data object Error : Result<Nothing>
}

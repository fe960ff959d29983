package com.alretro.selfcare.core.ui.views.layouts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.alretro.selfcare.core.ui.state.ScreenState
import com.alretro.selfcare.core.ui.state.UiStateScreen

/**
 * Draws a screen from its state: onError for Error, onEmpty for NoData or missing data, else
 * onContent. While loading, onLoading is drawn over onContent, so the content stays composed.
 */
@Composable
fun <T> ScreenStateHandler(
    screen: UiStateScreen<T>,
    onLoading: @Composable () -> Unit,
    onEmpty: @Composable () -> Unit,
    onContent: @Composable (T) -> Unit,
    onError: @Composable () -> Unit,
) {
    val data = screen.data
    val isLoading = screen.screenState is ScreenState.IsLoading
    when {
        screen.screenState is ScreenState.Error -> onError()
        data == null && isLoading -> onLoading()
        data == null || screen.screenState is ScreenState.NoData -> onEmpty()
        else -> Box(modifier = Modifier.fillMaxSize()) {
            onContent(data)
            if (isLoading) {
                onLoading()
            }
        }
    }
}

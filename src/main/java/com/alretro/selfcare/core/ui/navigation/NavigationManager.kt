package com.alretro.selfcare.core.ui.navigation

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.alretro.selfcare.core.ui.navigation.routes.Screen

class NavigationManager(startDestination: Screen = Screen.WebView()) {
    val backStack: SnapshotStateList<Screen> = mutableStateListOf<Screen>(startDestination)

    fun setUp(root: Screen) {
        if (backStack.isEmpty()) {
            backStack.add(root)
        }
    }

    fun navigateTo(destination: Screen) {
        backStack.add(destination)
    }

    fun replaceTop(destination: Screen) {
        // Needs a non-empty stack: on an empty one lastIndex is -1 and the write throws.
        backStack[backStack.lastIndex] = destination
    }

    fun goBack() {
        // This can empty the stack; setUp re-adds a root only in that case.
        backStack.removeLastOrNull()
    }

    fun reset(root: Screen) {
        backStack.clear()
        backStack.add(root)
    }
}

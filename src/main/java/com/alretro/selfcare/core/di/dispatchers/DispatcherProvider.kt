package com.alretro.selfcare.core.di.dispatchers

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Depend on this instead of Dispatchers directly so a test can bind its own implementation in
 * Koin.
 */
interface DispatcherProvider {
    /*
    Coroutines help us do asynchronous tasks, such as network calls, db transactions, etc. A coroutine always needs
    a dispatcher to run on. When you create a coroutine, a default dispatcher is assigned and typically helps
    with speed and performance. If this is not what you want, you can always specify what type of dispatcher
    you want to run your coroutine on. For example, network calls are usually IO dispatcher
    (as we want to use a dispatcher meant for IO work), and complicated calculations probably need a default
    dispatcher (as it will help with performance and speed). You can do this (in a suspendable function):
    viewModelScope.launch(Dispatchers.IO, {...}).
     */

    val main: CoroutineDispatcher // The recommended dispatcher to use with ViewModel and all the business logic layers
    val io: CoroutineDispatcher // A dispatcher that optimizes running IO work, such as network calls
    val default: CoroutineDispatcher // A dispatcher that optimizes running CPU intensive work.
    /**
     * Runs the coroutine on the caller's thread until its first suspension, then resumes on
     * whichever thread resumed it.
     */
    val unconfined: CoroutineDispatcher // A dispatcher that is not confined to any specific thread
}

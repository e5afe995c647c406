/*
 * Waits until the main thread's message queue next goes idle, then launches the block as a
 * coroutine in the receiver scope.
 */
package com.lorretix.business.kotlin.extension

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 主线程空闲时，在当前协程作用域中执行 action
inline fun CoroutineScope.doOnMainThreadIdleScope(crossinline action: () -> Unit) {
    Looper.getMainLooper().queue.addIdleHandler {
        // The block runs on the scope's own dispatcher, which is not necessarily the main thread,
        // and a scope that is already cancelled never runs it.
        launch {
            action.invoke()
        }
        // Returning false removes the idle handler, so each call fires at most once.
        false
    }
}
